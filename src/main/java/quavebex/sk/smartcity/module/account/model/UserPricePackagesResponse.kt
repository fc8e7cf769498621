/*
 * Carries a list of user price packages with state, total count and status code.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.Response

class UserPricePackagesResponse(code: Int, val state: Int, val totalCount : Int, val userPricePackages: ArrayList<UserPricePackage>) : Response(code)
