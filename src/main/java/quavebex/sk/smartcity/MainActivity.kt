package quavebex.sk.smartcity

/**
 * This request code matches the CALL_PHONE permission result to its request.
 */
private const val PERMISSIONS_REQUEST_CALL_PHONE = 101
/**
 * These values are the outcomes of a call-permission check.
 */
private const val CHECK_CALL_PERMISSION_REJECTED = 0
private const val CHECK_CALL_PERMISSION_GRANTED = 1
private const val CHECK_CALL_PERMISSION_REQUESTED = 2

const val TAG_CHECK_NOTIFICATION_FRAGMENT = "checkNotification"
