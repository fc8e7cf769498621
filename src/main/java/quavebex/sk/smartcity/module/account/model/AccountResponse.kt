/*
 * Pairs a numeric result code with an account that may be null.
 */
package quavebex.sk.smartcity.module.account.model

class AccountResponse(val code: Int, val account: Account?) {

}
