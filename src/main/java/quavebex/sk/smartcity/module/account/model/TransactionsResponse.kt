/*
 * Pairs a response code with a total count and a possibly null transaction list.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.Response

class TransactionsResponse(
        code: Int,
        val totalCount: Int,
        val transactions: ArrayList<Transaction>?) : Response(code)
