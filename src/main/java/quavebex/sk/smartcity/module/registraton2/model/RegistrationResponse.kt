package quavebex.sk.smartcity.module.registraton2.model

import quavebex.sk.smartcity.model.Response

/**
 * @property errorCode - [Int?] - error code
 */
class RegistrationResponse(response: Int, val errorCode: Int?,  val message: String?, val registrationKey: String?) : Response(response)
