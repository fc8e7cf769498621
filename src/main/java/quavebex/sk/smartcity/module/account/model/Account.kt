/*
 * Holds one user's account snapshot in read-only references: contact fields, a credit balance,
 * documents, consents, free tickets, credit requirements and optional requirement, billing and
 * server data. The collections are ArrayLists held in val fields, so their contents can still be
 * changed by whoever holds the object.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.BillingInfo
import quavebex.sk.smartcity.model.Server
import quavebex.sk.smartcity.module.account.data.CreditRequirements

/**
 * There is no parsing or Parcelable support here, so callers must supply all sixteen values
 * directly; only requirements, billingInformation and developmentServers may be null.
 */
class Account(val firstName: String,
              val surname: String,
              val phone: String,
              val email: String,
              val credit: Credit,
              val priceGroup: String,
              val customerKey: String,
              val documents: ArrayList<Document>,
              val activeCategory: ArrayList<String>,
              val consents: ArrayList<Consent>,
              val debug: Int,
              val freeTickets: ArrayList<FreeTicket>,
              val requirements: List<String>?,
              val billingInformation: BillingInfo?,
              val developmentServers: ArrayList<Server>?,
              val creditRequirements: CreditRequirements) {


}
