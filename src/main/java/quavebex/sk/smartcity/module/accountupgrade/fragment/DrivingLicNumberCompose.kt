package quavebex.sk.smartcity.module.accountupgrade.fragment

/**
 * File-private, so the same names in the rear licence file do not clash in this package.
 */
private const val TOTAL_COUNT = "totalCount"

private const val ACTUAL_COUNT = "actualCount"
