/*
 * Verification response model that exposes the status code and a verificationIdentifier string.
 */
package quavebex.sk.smartcity.module.registration.model

import quavebex.sk.smartcity.model.Response

class VerificationResponse
(
    code:Int,
    errorCode : Int,
    val verificationIdentifier: String

) : Response(code)
