/*
 * Holds a total credit amount with an optional list of CreditType entries that break it down.
 */
package quavebex.sk.smartcity.module.account.model

class Credit(val total: Double,
             val types: ArrayList<CreditType>?) {

}
