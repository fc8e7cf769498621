package quavebex.sk.smartcity.model

/**
 * A refused request with the server's error code when the body had one, and the title and
 * message of a server-provided text when it sent one.
 */
class ErrorResponse(code: Int, val errorCode: Int?, val title: String?, val message: String?) : Response(code)
