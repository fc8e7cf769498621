/*
 * Private bundle keys whose strings equal MainFragment's keys for the same values.
 */
package quavebex.sk.smartcity.module.parking.fragment

private const val ARG_LATLNG_BOUNDS = "latLngBounds"
private const val ARG_LATLNG = "latLng"
private const val ARG_SCAN_ZONE = "zone"
