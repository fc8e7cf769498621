/*
 * Pairs a Double price with a Long interval value.
 */
package quavebex.sk.smartcity.module.account.model

class Price(val interval: Long, val price: Double) {

}
