package quavebex.sk.smartcity.model

/**
 * A refused request whose body carried the server's error code, e.g. 409 with code 29 for a
 * vehicle in use.
 */
class Error(code: Int, val errorCode: Int) : Response(code)
