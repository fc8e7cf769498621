/*
 * Declares private totalCount and actualCount key strings, visible only here.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

private const val TOTAL_COUNT = "totalCount"

private const val ACTUAL_COUNT = "actualCount"
