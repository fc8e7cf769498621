/*
 * Declares file-private constants: two argument keys, two request codes and a year-to-second
 * timestamp pattern.
 */
package quavebex.sk.smartcity.module.ride.fragment

private const val ARG_CATEGORY = "category"
private const val ARG_RIDE = "ride"
private const val CAMERA_REQUEST = 2323
private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"
