/*
 * Pairs a response code with a single transaction.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.Response

class TransactionResponse(
        code: Int,
        val transaction: Transaction) : Response(code)
