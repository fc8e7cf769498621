/*
 * Response wrapper that carries a status code and a single loan.
 */
package quavebex.sk.smartcity.module.powerbank.model

import quavebex.sk.smartcity.model.Response

class LoanResponse(
        code: Int,
        val loan: Loan
) : Response(code)
