package quavebex.sk.smartcity.module.accountupgrade.fragment

/**
 * These are file-private top-level keys, so reusing names from sibling files does not clash.
 */
private const val ARG_CATEGORY = "category"
private const val ACTUAL_COUNT = "actualCount"
private const val TOTAL_COUNT = "totalCount"
