package quavebex.sk.smartcity.module.dashboard.fragment

private const val ARG_BRANDS = "brands"
private const val ARG_CATEGORIES = "categories"

/**
 * Request code identifying the notification permission result.
 */
private const val PERMISSIONS_REQUEST_POST_NOTIFICATION = 105
