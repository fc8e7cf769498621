/*
 * Assembles fixed-language text for price packages: a period phrase from a duration and an
 * interval type, a usage limit followed by that period phrase, and a date range reformatted from
 * timestamps. getRestrictionText reuses getPeriodText, which maps the interval type's idString
 * through getIntervalString.
 */
package quavebex.sk.smartcity.util

import quavebex.sk.smartcity.model.IntervalType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class PricePackageUtil {

    companion object {
        fun getPeriodText(duration: Long, durationIntervalType: IntervalType): String {
            val sb = StringBuilder()
            sb.append("na ")

            // A duration of 1 or less omits the number: 1 month gives the prefix plus the unit
            // alone, while 3 days gives the prefix, 3 and the unit.
            if (duration > 1) {
                sb.append(duration)
                sb.append(" ")
            }

            sb.append(
                getIntervalString(durationIntervalType.idString)
            )

            return sb.toString()
        }

        fun getRestrictionText(
            seconds: Long,
            periodDuration: Long,
            periodIntervalType: IntervalType
        ): String {
            val sb = StringBuilder()

            when {
                // Hours are tested first because every multiple of 3600 is also a multiple of 60.
                // So 7200 gives 2 with the hour label, 90 falls to seconds, and 0 counts as 0
                // hours.
                seconds % 3600 == 0L -> {
                    sb.append(seconds / 3600)
                    sb.append(" hod.")
                }
                seconds % 60 == 0L -> {
                    sb.append(seconds / 60)
                    sb.append(" min.")
                }

                else -> {
                    sb.append(seconds)
                    sb.append(" sek.")
                }
            }

            sb.append(" / ")
            sb.append(getPeriodText(periodDuration, periodIntervalType))
            sb.append(".")

            return sb.toString()
        }

        /**
         * Any idString other than day or month yields an empty unit.
         */
        private fun getIntervalString(idString: String): String =
            when (idString) {
                "day" -> "deň"
                "month" -> "mesiac"
                else -> ""
            }

        @Throws(ParseException::class)
        fun getIntervalText(from: String, to: String): String {

            // Z parses a numeric offset such as +0100. Both formatters use the default time zone,
            // so the shown date is the instant's date in that zone, and input that does not match
            // the pattern throws ParseException.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)


            val fromDate = outputFormat.format(inputFormat.parse(from))
            val toDate = outputFormat.format(inputFormat.parse(to))

            return "od $fromDate do $toDate"
        }
    }

}
