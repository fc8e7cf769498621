package quavebex.sk.smartcity

import quavebex.sk.smartcity.networking.Networking

suspend fun MainActivity.putSettings() {
    // This throws if getToken() returns null, so call it only once a token is stored.
    Networking.putSettings(applicationContext, getToken()!!)
}
