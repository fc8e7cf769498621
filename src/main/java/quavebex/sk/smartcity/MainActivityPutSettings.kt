package quavebex.sk.smartcity

import quavebex.sk.smartcity.networking.Networking

suspend fun MainActivity.putSettings() {
    // This throws if token is null, so call it only once a token is stored.
    Networking.putSettings(applicationContext, token!!)
}
