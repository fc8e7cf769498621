package quavebex.sk.smartcity.module.account.model

/**
 * Adds amount to the fields it passes up to Transaction.
 */
class CurrencyTransaction(id: Long,
                          createdAt: String,
                          type: TransactionType,
                          reference: TransactionReference,
                          val amount: Double) : Transaction(id, createdAt, type, reference) {

}
