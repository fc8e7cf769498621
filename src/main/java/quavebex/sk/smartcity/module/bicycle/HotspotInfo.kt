package quavebex.sk.smartcity.module.bicycle

// The deposit states DetailFragment2.getString(HotspotInfo) gives a text for.
enum class HotspotInfo {
    DEPOSIT_AVAILABLE,
    DEPOSIT_OCCUPIED,
    DEPOSIT_UNAVAILABLE,
    DEPOSIT_LOW_CREDIT,
    DEPOSIT_LOW_CREDIT_GLOBAL,
    LOADING
}
