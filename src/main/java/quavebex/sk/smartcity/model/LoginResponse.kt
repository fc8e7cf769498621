/*
 * Adds an access token, refresh token and expiry to a Response carrying the code.
 */
package quavebex.sk.smartcity.model

class LoginResponse(code: Int,
                    var accessToken : String,
                    var refreshToken : String,
                    val expireIn: Long)
    : Response(code) {
}
