package quavebex.sk.smartcity.module.registraton2.model

import quavebex.sk.smartcity.model.Response

/**
 * Object representing a response carrying the list of consents
 * @property response - response code
 * @property consents - [List] of [Consent]
 */
class ConsentResponse(response : Int, val consents: List<Consent>) : Response(response)
