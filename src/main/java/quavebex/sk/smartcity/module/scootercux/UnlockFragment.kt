package quavebex.sk.smartcity.module.scootercux

/**
 * The stored key is "scooter", not the constant's name; read the argument through this constant.
 */
private const val ARG_SCOOTER_CUX = "scooter"
