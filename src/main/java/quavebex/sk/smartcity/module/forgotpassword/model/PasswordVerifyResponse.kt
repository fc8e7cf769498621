/*
 * Response payload whose status and token accompany the inherited code.
 */
package quavebex.sk.smartcity.module.forgotpassword.model

import quavebex.sk.smartcity.model.Response

class PasswordVerifyResponse(
    code: Int,
    val status: String,
    val token: String
) : Response(code)
