package quavebex.sk.smartcity.module.accountupgrade.fragment

/**
 * Separate declaration with the same string as the licence number file. Both must change together
 * if the keys are shared.
 */
private const val TOTAL_COUNT = "totalCount"

private const val ACTUAL_COUNT = "actualCount"
