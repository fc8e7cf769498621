/*
 * Checks that TokenHandler reads exp from a payload encoded as URL-safe Base64 with no padding or
 * line wrapping, and that it gives 0 when exp is absent.
 */
package quavebex.sk.smartcity.io

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenHandlerTest {

    /**
     * Encodes the text the same way as a token's payload segment.
     */
    private fun payload(json: String) =
        Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    @Test
    fun readsTheExpiryOfAnAccessTokensPayload() {
        val json = TokenHandler.getJson(payload("""{"sub":"7","exp":1893456000}"""))
        assertEquals(1893456000L, TokenHandler.getTokenExpiration(json))
    }

    @Test
    fun aTokenWithoutExpiryReadsAsZero() {
        assertEquals(0L, TokenHandler.getTokenExpiration(TokenHandler.getJson(payload("""{"sub":"7"}"""))))
    }
}
