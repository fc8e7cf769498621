package quavebex.sk.smartcity.module.account.model

/**
 * Adds amount, which the inherited writeToParcel does not write.
 */
class TimeTransaction(
        id: Long,
        createdAt: String,
        type: TransactionType,
        reference: TransactionReference,
        val amount: Long): Transaction(id, createdAt, type, reference)
