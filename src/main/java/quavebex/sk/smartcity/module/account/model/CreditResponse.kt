/*
 * Extends Response with an optional url string alongside the code.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.Response

class CreditResponse(code: Int, val url: String?): Response(code) {

}
