/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns a 64-character uppercase hex string.
 */
package quavebex.sk.smartcity.io

import java.security.MessageDigest

private const val ALGORITHM = "SHA-256"

// Hasht einen String (UTF-8) mit SHA-256 und liefert das Ergebnis als Hex-String in Großbuchstaben.
class SHA_256 {
    companion object {
        fun getHashString(source: String): String {
            val HEX_CHARS = "0123456789ABCDEF"
            val bytes = MessageDigest
                .getInstance(ALGORITHM)
                .digest(source.toByteArray(Charsets.UTF_8))
            val result = StringBuilder(bytes.size * 2)

            bytes.forEach {
                val i = it.toInt()
                // Infix shr and and bind left to right, so the sign-extended int is masked after
                // shifting. For example, byte 0xAB (-85) gives 0xA here and 0xB below.
                result.append(HEX_CHARS[i shr 4 and 0x0f])
                result.append(HEX_CHARS[i and 0x0f])
            }

            return result.toString()
        }
    }
}
