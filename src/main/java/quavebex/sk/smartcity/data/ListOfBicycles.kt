/*
 * An empty open class that serves PowerBankStationList as its supertype.
 */
package quavebex.sk.smartcity.data

open class ListOfBicycles
