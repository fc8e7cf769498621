/*
 * Declares file-private constants: six string keys, named for arguments such as location and QR
 * content, and one integer request code for the camera permission.
 */
@file:JvmName("ScanFragmentKt")

package quavebex.sk.smartcity.module.scanner

private const val ARG_LATLNG: String = "latLng"

private const val ARG_CATEGORY_TYPE_ID: String = "categoryTypeId"

private const val ARG_ACCOUNT: String = "account"

private const val ARG_LOCATION: String = "location"

private const val ARG_VENDOR: String = "vendor"

private const val ARG_QR_CONTENT: String = "qrContent"

private const val MY_PERMISSIONS_REQUEST_CAMERA: Int = 100
