package quavebex.sk.smartcity.module.issue.fragment

private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"
/**
 * Permission request codes must differ from each other so results can be told apart.
 */
private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
private const val CAMERA_REQUEST = 2323
private const val GALLERY_REQUEST = 2324

private const val ARGS_CUX = "vehicle"
