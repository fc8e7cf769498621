package quavebex.sk.smartcity.module.ride.fragment

// the fragment initialization parameters
private const val ARG_RIDE = "ride"
private const val ARG_CATEGORY = "category"
private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val CAMERA_REQUEST = 2323
/**
 * Zero-padded, year-first fields make stamps in this pattern sort chronologically as text.
 */
private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"

const val TAG_LEFT_SIDE_PHOTO = 0
const val TAG_RIGHT_SIDE_PHOTO = 1
