package quavebex.sk.smartcity.module.parking.fragment

/**
 * Argument bundle keys for the free ticket page. They are private to this file, so other files can
 * reuse the same names.
 */
private const val ARG_ECV = "ecv"
private const val ARG_VENDOR = "vendor"
private const val ARG_ZONE = "zone"
private const val ARG_CITY = "city"
private const val ARG_TICKET = "ticket"
