package quavebex.sk.smartcity.module.powerbank.fragment

/**
 * Page size for every loans request.
 */
internal const val LIMIT = 20

/**
 * Sent as the state filter and compared with the response state.
 */
internal const val STATE_ACTIVE = "active"

internal const val STATE_INACTIVE = "inactive"
