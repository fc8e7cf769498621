/*
 * Response wrapper that carries a status code and one power bank station.
 */
package quavebex.sk.smartcity.module.powerbank.model

import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Response

class PowerBankStationResponse(
        code: Int,
        val powerBankStation: PowerBankStation
) : Response(code)
