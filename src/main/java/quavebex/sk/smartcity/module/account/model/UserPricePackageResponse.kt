/*
 * Pairs one UserPricePackage with the status code held by Response.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.Response

class UserPricePackageResponse(code: Int, val userPricePackage: UserPricePackage) : Response(code)
