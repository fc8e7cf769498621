/*
 * Formats nullable doubles as strings, always rounding up with RoundingMode.CEILING. One method
 * gives two fixed decimals with a comma, one gives one decimal with the locale's separator, and
 * one gives up to two decimals with a comma and no trailing zeros.
 */
package quavebex.sk.smartcity.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class DecimalNumberUtil {
    companion object {
        fun format(number: Double?): String {
            val decimalFormat = DecimalFormat("0.00")

            val dfs = DecimalFormatSymbols.getInstance()
            dfs.decimalSeparator = ','
            decimalFormat.decimalFormatSymbols = dfs

            // CEILING rounds toward positive infinity, so 1.231 becomes "1,24" and -1.239 becomes
            // "-1,23".
            decimalFormat.roundingMode = RoundingMode.CEILING
            decimalFormat.isDecimalSeparatorAlwaysShown = true
            return decimalFormat.format(number)
        }

        fun formatToOneDecimalPlace(number: Double?): String {
            val decimalFormat = DecimalFormat("0.0")

            decimalFormat.roundingMode = RoundingMode.CEILING
            decimalFormat.isDecimalSeparatorAlwaysShown = true
            return decimalFormat.format(number)
        }

        fun formatWithoutSeparator(number: Double?): String {
            val decimalFormat = DecimalFormat("#.##")

            val dfs = DecimalFormatSymbols.getInstance()
            dfs.decimalSeparator = ','
            decimalFormat.decimalFormatSymbols = dfs

            decimalFormat.roundingMode = RoundingMode.CEILING
            decimalFormat.isDecimalSeparatorAlwaysShown = false
            // DecimalFormat.format throws IllegalArgumentException for a null argument, which is
            // caught here and turned into "0". For example, 2.5 gives "2,5" and 3.0 gives "3".
            return try {
                decimalFormat.format(number)
            }
            catch (e: IllegalArgumentException) {
                "0"
            }
        }
    }
}
