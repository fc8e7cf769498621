/*
 * Declares Bundle key names for an actual and a total count, visible only within this file.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

private const val ACTUAL_COUNT = "actualCount"

private const val TOTAL_COUNT = "totalCount"
