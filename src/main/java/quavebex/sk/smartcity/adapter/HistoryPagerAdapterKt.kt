/*
 * Page count for HistoryPagerAdapter, matching the three positions its createFragment handles.
 */
package quavebex.sk.smartcity.adapter

internal const val NUM_PAGES = 3
