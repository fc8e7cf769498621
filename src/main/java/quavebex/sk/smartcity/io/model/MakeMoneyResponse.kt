/*
 * Pairs a Response code with a url that may be null.
 */
package quavebex.sk.smartcity.io.model

import quavebex.sk.smartcity.model.Response

class MakeMoneyResponse(code: Int, val url: String?): Response(code)
