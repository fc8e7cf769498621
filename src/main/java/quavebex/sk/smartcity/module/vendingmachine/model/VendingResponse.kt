package quavebex.sk.smartcity.module.vendingmachine.model

import quavebex.sk.smartcity.model.Response

/**
 * The scan result for a vending machine: the machine and the product chosen by its QR code.
 */
class VendingResponse(code: Int, val vendingMachine: VendingMachine, val product: Product) : Response(code)
