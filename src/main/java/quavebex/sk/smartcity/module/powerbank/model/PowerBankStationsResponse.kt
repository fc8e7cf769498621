/*
 * Response wrapper that carries a status code, the server's total count and one page of stations.
 */
package quavebex.sk.smartcity.module.powerbank.model

import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Response

class PowerBankStationsResponse(
        code: Int,
        val count: Int,
        val stations: ArrayList<PowerBankStation>
) : Response(code)
