/*
 * Pairs a response code with the parsed Account.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class AccountResponse(code:Int, val account: Account) : Response(code)
