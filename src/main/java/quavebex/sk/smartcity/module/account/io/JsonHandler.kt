/*
 * Converts server JSON into the account module's models: an Account with its credit, documents,
 * consents, free tickets, servers and credit requirements, plus lists of currency or time
 * transactions. All parsing sits in companion functions. parseAccountFromJson,
 * parseTransactionsFromJson and parseTransactionFromJson are the public entry points, and each
 * hands nested objects and arrays to private helpers. Most values are read with opt* calls, so
 * missing keys fall back to empty strings, zero or given defaults. A few required pieces (credit,
 * transaction type and reference) throw instead. The companion holds no fields, so calls share no
 * state and need no particular order.
 */
package quavebex.sk.smartcity.module.account.io

import android.util.LongSparseArray

import quavebex.sk.smartcity.model.BillingInfo
import quavebex.sk.smartcity.model.Server
import quavebex.sk.smartcity.module.account.data.CreditRequirements
import quavebex.sk.smartcity.module.account.model.Account
import quavebex.sk.smartcity.module.account.model.Consent
import quavebex.sk.smartcity.module.account.model.Credit
import quavebex.sk.smartcity.module.account.model.CreditRequirement
import quavebex.sk.smartcity.module.account.model.CreditType
import quavebex.sk.smartcity.module.account.model.CurrencyTransaction
import quavebex.sk.smartcity.module.account.model.Document
import quavebex.sk.smartcity.module.account.model.FreeTicket
import quavebex.sk.smartcity.module.account.model.Price
import quavebex.sk.smartcity.module.account.model.TimeTransaction
import quavebex.sk.smartcity.module.account.model.Transaction
import quavebex.sk.smartcity.module.account.model.TransactionReference
import quavebex.sk.smartcity.module.account.model.TransactionReferenceObject
import quavebex.sk.smartcity.module.account.model.TransactionReferenceType
import quavebex.sk.smartcity.module.account.model.TransactionType

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no instance state; callers use the companion functions directly, such as
 * JsonHandler.parseAccountFromJson(json).
 */
class JsonHandler {

    companion object {

        /**
         * Parses JSON into Account model.
         */
        fun parseAccountFromJson(json: JSONObject): Account {
            // A missing "credit" object makes parseCreditFromJson throw IllegalStateException, so
            // the whole account parse fails rather than producing an account without credit.
            val credit = parseCreditFromJson(json.optJSONObject("credit"))
            val priceGroup = json.optJSONObject("priceGroup")
            // Null only when "priceGroup" is absent; the constructor call below maps that null to
            // an empty string, so the account's priceGroup is never null.
            val priceGroupIdString = priceGroup?.optString("idString", "")
            val documents = parseDocumentsFromJson(json.optJSONArray("documents"))
            val activeApplicationCategories = parseActiveCategoryFromJson(json.optJSONArray("activeApplicationCategories"))
            val requirements = parseRequirements(json.optJSONArray("requirements"))
            val billingInformation =
                if (json.has("billingInformation")) {
                    // Only the key's presence is checked and its value is never read, so any value
                    // yields a default BillingInfo, while a missing key yields null.
                    BillingInfo()
                } else {
                    null
                }
            val consents = parseConsentsFromJson(json.optJSONArray("consents"))
            val freeTickets: ArrayList<FreeTicket> = ArrayList()
            val ticketsArr = json.optJSONArray("freeTickets")
            if (ticketsArr != null) {
                for (i in 0 until ticketsArr.length()) {
                    // getJSONObject throws JSONException when an element is not an object, and
                    // nothing here catches it; a null from createFromJson just drops that one
                    // ticket.
                    val ticket = FreeTicket.createFromJson(ticketsArr.getJSONObject(i))
                    if (ticket != null) {
                        freeTickets.add(ticket)
                    }
                }
            }
            val developmentServers: ArrayList<Server> = ArrayList()
            val devArr = json.optJSONArray("developmentServers")
            if (devArr != null) {
                for (i in 0 until devArr.length()) {
                    // Same pattern as free tickets: non-object elements throw and null results are
                    // skipped.
                    val server = Server.createFromJson(devArr.getJSONObject(i))
                    if (server != null) {
                        developmentServers.add(server)
                    }
                }
            }

            // The JSON key "lastName" fills surname; phone falls back to "--" and debug to 0,
            // while other missing strings become empty.
            return Account(
                firstName = json.optString("firstName"),
                surname = json.optString("lastName"),
                phone = json.optString("phone", "--"),
                email = json.optString("email"),
                credit = credit,
                priceGroup = priceGroupIdString ?: "",
                customerKey = json.optString("customerKey"),
                documents = documents,
                activeCategory = activeApplicationCategories,
                consents = consents,
                debug = json.optInt("debug", 0),
                freeTickets = freeTickets,
                requirements = requirements,
                billingInformation = billingInformation,
                developmentServers = developmentServers,
                creditRequirements = parseCreditRequirementsFromJson(json.optJSONArray("creditRequirements"))
            )
        }

        /**
         * Parses JSON into Credit model.
         */
        private fun parseCreditFromJson(json: JSONObject?) : Credit {
            // Reached when the account JSON has no "credit" object, which aborts
            // parseAccountFromJson.
            if (json == null) {
                throw IllegalStateException("JSON must not be null")
            }

            val types = json.optJSONArray("types")
            if (types != null) {
                // Capacity matches the array length, so the list is filled without growing.
                val creditTypes = ArrayList<CreditType>(types.length())
                for (i in 0 until types.length()) {
                    val type = types.optJSONObject(i)
                    creditTypes.add(parseCreditTypeFromJson(type))
                }
                // optDouble yields NaN when "total" is missing, so a credit without a total
                // carries NaN rather than zero.
                return Credit(json.optDouble("total"), creditTypes)
            } // types can be null
            // Without a "types" array the Credit gets null, not an empty list, so readers of the
            // types must handle null.
            return Credit(json.optDouble("total"), null)
        }

        private fun parseCreditTypeFromJson(json: JSONObject): CreditType {
            val name = json.optString("name")
            val amount = json.optDouble("amount")
            return CreditType(name, amount)
        }

        /**
         * Parses list of CreditRequirements from the server to CreditRequirements object.
         * Device types 1, 4 and 5 that are missing (or all of them if list is null) get zero values.
         */
        private fun parseCreditRequirementsFromJson(jsonArray: JSONArray?): CreditRequirements {
            // The result always includes device types 1, 4 and 5, either from the server or as
            // zero deposit and zero credit entries.
            val creditRequirements = CreditRequirements()
            if (jsonArray == null) {
                // A missing array gives exactly these three zero entries, in the order 1, 4, 5.
                creditRequirements.add(CreditRequirement(1L, 0.0, 0.0))
                creditRequirements.add(CreditRequirement(4L, 0.0, 0.0))
                creditRequirements.add(CreditRequirement(5L, 0.0, 0.0))
            } else {
                var hasType1 = false
                var hasType4 = false
                var hasType5 = false
                for (i in 0 until jsonArray.length()) {
                    val creditRequirement = jsonArray.optJSONObject(i)
                    val deviceType = creditRequirement.optJSONObject("deviceType")
                    // An entry without a "deviceType" object gives a null id and is skipped
                    // entirely; a deviceType without "id" gives 0 through optLong.
                    val id = deviceType?.optLong("id")
                    if (id != null && id == 1L) {
                        hasType1 = true
                    }
                    if (id != null && id == 4L) {
                        hasType4 = true
                    }
                    if (id != null && id == 5L) {
                        hasType5 = true
                    }
                    // Duplicates are not filtered here: two entries with id 4 are both passed to
                    // add, and deposit and credit default to 0.0 when absent.
                    if (id != null) {
                        creditRequirements.add(CreditRequirement(
                            id,
                            creditRequirement.optDouble("deposit", 0.0),
                            creditRequirement.optDouble("credit", 0.0))
                        )
                    }
                }
                // Example: server ids 4 and 7 are added in that order, then 1 and 5 are appended
                // with zero values; 4 is not added twice.
                if (!hasType1)
                    creditRequirements.add(CreditRequirement(1L, 0.0, 0.0))
                if (!hasType4)
                    creditRequirements.add(CreditRequirement(4L, 0.0, 0.0))
                if (!hasType5)
                    creditRequirements.add(CreditRequirement(5L, 0.0, 0.0))
            }
            return creditRequirements
        }

        /**
         * Parses all documents listed by the server
         */
        private fun parseDocumentsFromJson(jsonArray: JSONArray?): ArrayList<Document> {
            // The capacity of 5 is only an initial size; the list grows for longer arrays and
            // stays empty for a null array.
            val documents = ArrayList<Document>(5)
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val documentJson = jsonArray.optJSONObject(i)
                    val type = documentJson.optString("type")
                    // A missing createdAt becomes an empty string, and so do the other missing
                    // fields through optString.
                    val createdAt = documentJson.optString("createdAt", "")
                    val state = documentJson.optString("state")
                    val stateReason = documentJson.optString("stateReason")
                    documents.add(Document(type, createdAt, state, stateReason))
                }
            }
            return documents
        }

        /**
         * Parses list of Prices from the server
         */
        private fun parsePricesFromJson(jsonArray: JSONArray?) : LongSparseArray<Price> {
            // Maps a device-type id to a single Price chosen from that entry's "prices" list.
            val pricesArray = LongSparseArray<Price>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val priceJson = jsonArray.optJSONObject(i)
                    val deviceType = priceJson.optJSONObject("deviceType")
                    val id = deviceType?.optLong("id")
                    var price: Price? = null
                    val pricesJson = priceJson.optJSONArray("prices")
                    if (pricesJson != null) {
                        // first non-zero price wins
                        for (x in 0 until pricesJson.length()) {
                            val pricesJsonItem = pricesJson.optJSONObject(x)
                            val amount = pricesJsonItem.optDouble("amount")
                            // Example: amounts 0.0, 2.5 and 3.0 give a Price of 2.5 with that
                            // item's priceTimeInterval, and the 3.0 item is never read.
                            if (amount != 0.0) {
                                price = Price(
                                    interval = pricesJsonItem.optLong("priceTimeInterval"),
                                    price = amount
                                )
                                break
                            }
                        }
                    }
                    // Reached when "prices" is missing or empty, or every amount is zero; the
                    // entry still gets a Price(0, 0.0).
                    if (price == null) {
                        price = Price(0,0.0)
                    }
                    // Entries without a deviceType are dropped, and a repeated id replaces the
                    // earlier price because put overwrites existing keys.
                    id?.let { pricesArray.put(it, price) }
                }
            }
            return pricesArray
        }

        private fun parseActiveCategoryFromJson(jsonArray: JSONArray?): ArrayList<String> {
            val categories = ArrayList<String>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    // optString turns non-string elements such as numbers into their text form, so
                    // the list always holds one string per element.
                    categories.add(jsonArray.optString(i))
                }
            }
            return categories
        }

        private fun parseRequirements(jsonArray: JSONArray?): List<String> {
            val requirements = ArrayList<String>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    // Like the active categories, element order is kept and a null array gives an
                    // empty list.
                    requirements.add(jsonArray.optString(i))
                }
            }
            return requirements
        }

        private fun parseBillingInformation(jsonArray: JSONArray?): List<String> {
            val billingInformation = ArrayList<String>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    // Each element is stored as its string form, following the same pattern as
                    // requirements.
                    billingInformation.add(jsonArray.optString(i))
                }
            }
            return billingInformation
        }

        /**
         * Returns all transactions or none: one JSONException anywhere discards the partial list
         * and yields null, as does a null array.
         */
        fun parseTransactionsFromJson(jsonArray: JSONArray?): ArrayList<Transaction>? {
            return if (jsonArray != null) {
                try {
                    val transactions = ArrayList<Transaction>()
                    for (i in 0 until jsonArray.length()) {
                        val transactionJson = jsonArray.getJSONObject(i)
                        val transaction = parseTransactionFromJson(transactionJson)
                        transactions.add(transaction)
                    }
                    transactions
                } catch (e: JSONException) {
                    // Only JSONException is caught; the IllegalStateException for an unknown unit
                    // goes on to the caller.
                    null
                }
            } else {
                null
            }
        }

        @Throws(JSONException::class)
        fun parseTransactionFromJson(json: JSONObject): Transaction {
            // A missing id becomes 0 and a missing createdAt becomes an empty string.
            val id = json.optLong("id")
            val createdAt = json.optString("createdAt")
            val type = parseTransactionTypeFromJson(json.optJSONObject("type"))
            // Type and reference are both parsed before the unit check, so a missing reference
            // throws JSONException even when the unit is unsupported.
            val reference = parseTransactionReferenceFromJson(json.optJSONObject("reference"))
            // The unit string picks the subclass, and the amount is read as a double for
            // "currency" and as a long for "time".
            return when (type.unit) {
                "currency" -> {
                    val amount = json.optDouble("amount")
                    CurrencyTransaction(
                        id,
                        createdAt,
                        type,
                        reference,
                        amount
                    )
                }
                "time" -> {
                    // optLong truncates a fractional amount, so 90.7 becomes 90 in a
                    // TimeTransaction.
                    val amount = json.optLong("amount")
                    TimeTransaction(
                        id,
                        createdAt,
                        type,
                        reference,
                        amount
                    )
                }
                else -> throw java.lang.IllegalStateException("Unsupported unit type: " + type.unit)
            }
        }

        private fun parseTransactionTypeFromJson(json: JSONObject?): TransactionType {
            if (json == null) {
                // Thrown as JSONException so that parseTransactionsFromJson catches it and returns
                // null for the whole list.
                throw JSONException("TransactionType json is null")
            }
            return TransactionType(
                json.optString("unit"),
                json.optLong("id"),
                json.optString("idString"),
                json.optString("name")
            )
        }

        @Throws(JSONException::class)
        private fun parseTransactionReferenceFromJson(json: JSONObject?): TransactionReference {
            if (json == null) {
                throw JSONException("TransactionReference json is null")
            }
            val id = json.optLong("id")
            // A reference must have a "type" object; without one the parse fails with
            // JSONException like a missing reference.
            val typeJson = json.optJSONObject("type") ?: throw JSONException("TransactionReferenceType json is null")
            val type = TransactionReferenceType(
                typeJson.optLong("id"),
                typeJson.optString("idString"),
                typeJson.optString("name")
            )
            var obj: TransactionReferenceObject? = null
            if (json.has("object")) {
                // has() is checked first, so getJSONObject only throws when "object" exists but is
                // not a JSON object.
                val objJson = json.getJSONObject("object")
                // Keys are tested in fixed order (bicycle, powerbank, name, then the machine and
                // product fallback), and the first match decides the shape.
                if (objJson.has("bicycle")) {
                    // Only the second and the next two slots are filled: the bicycle name, its
                    // deviceType idString (or "bicycle" when absent) and its deviceTypeModel
                    // idString (or null).
                    obj = TransactionReferenceObject(
                        "",
                        objJson.getJSONObject("bicycle").optString("name"),
                        "",
                        if(objJson.getJSONObject("bicycle")!!.has("deviceType")) {objJson.getJSONObject("bicycle")!!.getJSONObject("deviceType")?.optString("idString")}else{"bicycle"},
                        if (objJson.getJSONObject("bicycle")!!.has("deviceTypeModel")) objJson.getJSONObject("bicycle")!!.getJSONObject("deviceTypeModel")?.optString("idString") else null,
                        0.0,
                        ""
                    )
                } else if (objJson.has("powerbank")) {
                    // Powerbanks get a fixed type string "powerbank" and no model; the name is
                    // empty if the powerbank object lacks one.
                    obj = TransactionReferenceObject(
                        "",
                        objJson.getJSONObject("powerbank")?.optString("name") ?: "",
                        "",
                        "powerbank",
                        null,
                        0.0,
                        ""
                    )
                } else if (objJson.has("name")) {
                    // A bare named object carries only its name, with null type and model fields.
                    obj = TransactionReferenceObject(
                        "",
                        objJson.optString("name"),
                        "",
                        null,
                        null,
                        0.0,
                        ""
                    )
                }else{
                    // Used when none of the other keys match. The first three slots hold machine
                    // name, product name and product image (empty when absent), price is NaN when
                    // missing, and createdAt comes from the object.
                    obj = TransactionReferenceObject(
                        if (objJson.has("machine")) objJson.getJSONObject("machine").optString("name") else "",
                        if (objJson.has("product")) objJson.getJSONObject("product").optString("name") else "",
                        if (objJson.has("product")) objJson.getJSONObject("product").optString("image") else "",
                        null,
                        null,
                        objJson.optDouble("price"),
                        objJson.optString("createdAt")
                    )
                }
            }
            // obj stays null when the reference has no "object" key.
            return TransactionReference(
                id,
                type,
                obj
            )
        }

        private fun parseConsentsFromJson(jsonArray: JSONArray?): ArrayList<Consent> {
            val documents = ArrayList<Consent>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val consentJson = jsonArray.optJSONObject(i)
                    val documentId = consentJson.optString("documentId")
                    val documentRevisionId = consentJson.optString("documentRevisionId")
                    // A missing or unreadable "accepted" value counts as false, and missing
                    // strings become empty.
                    val accepted = consentJson.optBoolean("accepted")
                    val createdAt = consentJson.optString("createdAt")
                    documents.add(Consent(
                        documentId,
                        documentRevisionId,
                        accepted,
                        createdAt
                    ))
                }
            }
            return documents
        }
    }
}
