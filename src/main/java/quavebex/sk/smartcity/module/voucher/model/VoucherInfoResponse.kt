/*
 * Voucher lookup reply holding the base response code and a voucher that may be null.
 */
package quavebex.sk.smartcity.module.voucher.model

import quavebex.sk.smartcity.model.Response

class VoucherInfoResponse(code: Int, val voucher: Voucher?) : Response(code) {}
