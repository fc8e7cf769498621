/*
 * Response model for registration. The nonce, message and errorCode are nullable, so each may be
 * absent.
 */
package quavebex.sk.smartcity.module.registration.model

import quavebex.sk.smartcity.model.Response

class RegisterResponse
(
    code:Int,
    val nonce: String?,
    val message: String?,
    val errorCode: Int?

) : Response(code)
