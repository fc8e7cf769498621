/*
 * Voucher subclass that grants a price package; all other fields pass straight through to the base
 * voucher constructor.
 */
package quavebex.sk.smartcity.module.voucher.model

import quavebex.sk.smartcity.model.PricePackage
import quavebex.sk.smartcity.model.ServiceType

class VoucherPackage(
        code: String,
        serviceType: ServiceType,
        from: String,
        to: String,
        val pricePackage: PricePackage,
        remainingUsageCount: Int
) : Voucher(code, serviceType, from, to, remainingUsageCount) {
}
