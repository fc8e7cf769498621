package quavebex.sk.smartcity.module.ride.fragment

// the fragment initialization parameters
private const val ARG_RIDE_ID = "rideId"
private const val ARG_BATTERY = "battery"
private const val ARG_RIDE = "ride"
private const val ARG_HAS_PACKAGE = "hasPackage"

/**
 * HH is the 24-hour clock, so 2 PM prints as 14:00.
 */
private const val TIME_OUTPUT_FORMAT = "HH:mm"
private const val DATE_OUTPUT_FORMAT = "dd.MM.yyyy"
private const val TAG = "RideDetailCUXFragment"
