package quavebex.sk.smartcity.module.issue.fragment

/**
 * Timestamps formatted with this pattern sort chronologically when compared as plain strings.
 */
private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"

private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
private const val CAMERA_REQUEST = 2323
private const val GALLERY_REQUEST = 2324

private const val ARGS_BICYCLE = "vehicle"
private const val ARGS_PB_STATIONS = "powerbank"
