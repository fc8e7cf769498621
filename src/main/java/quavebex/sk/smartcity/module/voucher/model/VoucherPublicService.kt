/*
 * Voucher subclass tied to a public service; it forwards the shared fields unchanged, in the base
 * constructor's order.
 */
package quavebex.sk.smartcity.module.voucher.model

import quavebex.sk.smartcity.model.PublicService
import quavebex.sk.smartcity.model.ServiceType

class VoucherPublicService(
        code: String,
        serviceType: ServiceType,
        from: String,
        to: String,
        val publicService: PublicService,
        remainingUsageCount: Int
) : Voucher(code, serviceType, from, to, remainingUsageCount) {
}
