/*
 * Open base voucher model that credit, package and public-service vouchers extend.
 */
package quavebex.sk.smartcity.module.voucher.model

import quavebex.sk.smartcity.model.ServiceType

open class Voucher(val code: String, val serviceType: ServiceType, val from: String, val to: String, val remainingUsageCount: Int) {
}
