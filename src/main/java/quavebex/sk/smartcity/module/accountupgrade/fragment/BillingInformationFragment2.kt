package quavebex.sk.smartcity.module.accountupgrade.fragment

/**
 * These are private to this file, so they may share names with keys in other files.
 */
private const val ACTUAL_COUNT = "actualCount"
private const val TOTAL_COUNT = "totalCount"
