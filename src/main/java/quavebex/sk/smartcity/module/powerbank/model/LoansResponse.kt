/*
 * Response wrapper that carries a status code, an optional state, a count and a list of loans.
 */
package quavebex.sk.smartcity.module.powerbank.model

import quavebex.sk.smartcity.model.Response

class LoansResponse(
        code: Int,
        val state: String?,
        val count: Int,
        val loans: ArrayList<Loan>
) : Response(code)
