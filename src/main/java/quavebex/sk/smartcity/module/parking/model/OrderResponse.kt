package quavebex.sk.smartcity.module.parking.model

/**
 * A parking order answers like a public transport order: the response code and the ids of the
 * created orders.
 */
typealias OrderResponse = quavebex.sk.smartcity.module.publictransport.model.OrderResponse
