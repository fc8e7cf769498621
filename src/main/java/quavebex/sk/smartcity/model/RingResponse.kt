/*
 * A Response with a code plus an optional remaining count, remaining time and JSON code.
 */
package quavebex.sk.smartcity.model

class RingResponse(
    code: Int,
    val remainingCount: Int?,
    val remainingTime: Int?,
    val jsonCode: Int?
) : Response(code)
