package quavebex.sk.smartcity.model

/**
 * Base of every task result: the HTTP status code, or a client code such as 501 for no network.
 * Subclasses add the parsed body.
 */
open class Response(val code: Int)
