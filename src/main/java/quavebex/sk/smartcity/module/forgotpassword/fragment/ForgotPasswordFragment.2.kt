package quavebex.sk.smartcity.module.forgotpassword.fragment

/**
 * Bundle key for the dial codes argument; writers and readers must share it.
 */
private const val ARG_DIAL_CODES = "dialCodes"
