package quavebex.sk.smartcity.util

import android.telephony.PhoneNumberUtils
import android.util.Patterns

class Utils {
    private
    fun checkEmail(email: String): Boolean {
        // matches() requires the whole string to fit the pattern, so text around a valid address
        // fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private
    fun checkPhone(phone: String): Boolean {
        // This checks the characters and form of the number, not whether the number can be
        // reached.
        return PhoneNumberUtils.isGlobalPhoneNumber(phone)
    }

    /**
     * Each call builds a new Utils instance only to reach the private checks.
     */
    companion object {
        fun isValidEmail(email: String): Boolean {
            return Utils().checkEmail(email)
        }

        fun isValidPhone(phone: String): Boolean {
            return Utils().checkPhone(phone)
        }
    }
}
