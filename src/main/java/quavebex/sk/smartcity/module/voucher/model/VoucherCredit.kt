/*
 * Voucher subclass carrying a credit amount. Its creditType is meant to hold one of the
 * companion's constants for none, time or currency.
 */
package quavebex.sk.smartcity.module.voucher.model

import quavebex.sk.smartcity.model.ServiceType

class VoucherCredit(
        code: String,
        serviceType: ServiceType,
        val creditType: Int,
        val amount: Double,
        from: String,
        to: String,
        remainingUsageCount: Int
) : Voucher(code, serviceType, from, to, remainingUsageCount) {

    companion object {
        const val CREDIT_TYPE_NONE = 0
        const val CREDIT_TYPE_TIME = 1
        const val CREDIT_TYPE_CURRENCY = 2
    }
}
