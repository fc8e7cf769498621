/*
 * Adds a nullable list of cancellation reasons to the code kept by Response.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.Response

class CancellationReasonsResponse(code: Int, val reasons: ArrayList<CancellationReason>?) : Response(code) {

}
