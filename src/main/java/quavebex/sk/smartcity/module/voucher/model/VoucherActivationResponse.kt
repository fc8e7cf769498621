/*
 * Activation reply carrying the base response code and an optional reason code.
 */
package quavebex.sk.smartcity.module.voucher.model

import quavebex.sk.smartcity.model.Response

class VoucherActivationResponse(code: Int, val reasonCode: Int?) : Response(code) {}
