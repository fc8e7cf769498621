/*
 * Response model for registration verification, carrying a status code, an error code and a
 * message.
 */
package quavebex.sk.smartcity.module.registration.model

import quavebex.sk.smartcity.model.Response

class RegistrationVerifyResponse
(
    code:Int,
    val errorCode : Int,
    val message: String

) : Response(code)
