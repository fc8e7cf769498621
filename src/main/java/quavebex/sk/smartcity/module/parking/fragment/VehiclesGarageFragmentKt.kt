/*
 * Declares three file-private string constants: vehicle, latLng and vehicleID.
 */
package quavebex.sk.smartcity.module.parking.fragment

private const val ARG_VEHICLE = "vehicle"
private const val ARG_LATLNG = "latLng"
private const val ARG_VEHICLE_ID = "vehicleID"
