/*
 * Formats a count of seconds as display text in several fixed layouts, some with localized unit
 * words from a passed Context or from MainApplication.context. Each method splits the count on its
 * own with integer division and modulo. Some fields are zero-padded to two digits by prefixing 0
 * when the value is below 10. The methods differ in whether minutes wrap into hours and which
 * fields are shown.
 */
package quavebex.sk.smartcity.util

import android.annotation.SuppressLint
import android.content.Context
import quavebex.sk.smartcity.MainApplication
import quavebex.sk.smartcity.R

class TimeUtils {
    companion object {
        @SuppressLint("DefaultLocale")
        fun getTimeString(seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60 % 60
            val hour = seconds / 60 / 60
            val day = seconds / 86400


            var secString = sec.toString()
            if (sec < 10) {
                secString = "0$sec"
            }
            var minString = min.toString()
            if (min < 10) {
                minString = "0$min"
            }

            // Hours are not padded: 3725 gives 1:02:05, anything under one hour gives MM:SS, and
            // past 24 hours (e.g. 90000) only the whole-day count 1 is returned.
            return when {
                hour in 1..24 -> {
                    "$hour:$minString:$secString"
                }
                hour > 24 -> {
                    day.toString()
                }
                else -> {
                    "$minString:$secString"
                }
            }
        }

        @SuppressLint("DefaultLocale")
        fun getTimeStringTicket(seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60 % 60
            val hour = seconds / 60 / 60
            val day = seconds / 86400


            val secString = if (sec < 10) {
                sec.toString()
            } else {
                sec.toString()
            }
            var minString = min.toString()
            if (min < 10) {
                minString = "0$min"
            }

            // Up to 24 hours the result is padded minutes, with an hour prefix only when the hours
            // are nonzero: 5400 gives 1h 30min and 300 gives 05min, and seconds are not shown.
            // Beyond 24 hours it is the day count plus a word read from MainApplication.context.
            return when {
                hour in 0..24 -> {
                    (if (hour > 0) "${hour}h " else "") + "$minString" + "min"
                }
                else -> {
                    "$day " + MainApplication.context?.getString(R.string.time_day_2_4_voucher)
                }
            }
        }

        @SuppressLint("DefaultLocale")
        fun getTimeString2(seconds: Int): String {
            val sec = seconds % 60
            // Minutes are not wrapped into hours here, so 3725 gives 62m 05s; padding only ever
            // adds one leading zero.
            val min = seconds / 60

            var secString = sec.toString()
            if (sec < 10) {
                secString = "0$sec"
            }
            var minString = min.toString()
            if (min < 10) {
                minString = "0$min"
            }

            return "${minString}m $secString" + "s"
        }

        @SuppressLint("DefaultLocale")
        fun getTimeString3(context: Context?, seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60

            var secString = sec.toString()
            if (sec < 10) {
                secString = "0$sec"
            }
            var minString = min.toString()
            if (min < 10) {
                minString = "0$min"
            }

            // The layout is padded minutes, min, padded seconds, then the localized seconds word,
            // with spaces between.
            return "$minString min $secString " + context?.getString(R.string.second_global)
        }

        @SuppressLint("DefaultLocale")
        fun getTimeString4(seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60

            val secString = if (sec < 10) {
                sec.toString()
            } else {
                sec.toString()
            }
            var minString = min.toString()
            if (min < 10) {
                minString = "0$min"
            }

            // Seconds are dropped by truncation, so 119 gives 01 min.
            return "$minString min"
        }

        @SuppressLint("DefaultLocale")
        fun getTimeString5(context: Context?, seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60

            var secString = sec.toString()
            if (sec < 10) {
                secString = "0$sec"
            }
            var minString = min.toString()
            if (min < 10) {
                minString = "0$min"
            }

            // Same fields as getTimeString3, but with no space before min or before the seconds
            // word: 65 gives 01min 05 followed by that word.
            return "$minString" + "min " + "$secString" + context?.getString(R.string.second_global)
        }

        @SuppressLint("DefaultLocale")
        fun getTimeString6(seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60 % 60
            val hour = seconds / 60 / 60

            // No padding, and minutes and seconds always show: 65 gives 1m 5s and 3725 gives 1h 2m
            // 5s.
            return if (hour > 0) {
                "${hour}h ${min}m ${sec}s"
            } else {
                "${min}m ${sec}s"
            }
        }

        fun getTimeString7(context: Context?, seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60 % 60
            val hour = seconds / 60 / 60
            var result = ""

            if (hour > 0) {
                // The hour word has three resources keyed by count: 1, 2 to 4, and 5 or more.
                // Minutes and seconds use one word each regardless of count.
                result += when {
                    hour >= 5 -> "$hour " + context?.getString(R.string.time_hour_5_global)
                    hour >= 2 -> "$hour " + context?.getString(R.string.time_hour_2_4_global)
                    else -> "$hour " + context?.getString(R.string.time_hour_1_global)
                }
            }

            if (min > 0) {
                // Only nonzero parts are appended, with a space before each part after the first,
                // so 3605 gives the hour part and the seconds part with no minutes.
                if (result.isNotEmpty()) {
                    result += " "
                }
                result += "$min " + context?.getString(R.string.price_interval_min_global)
            }

            if (sec > 0) {
                if (result.isNotEmpty()) {
                    result += " "
                }
                result += "$sec " + context?.getString(R.string.price_interval_sec_global)
            }

            // An input of 0 produces no parts, so an explicit zero-seconds text is returned
            // instead of an empty string.
            return if (result == "") {
                "0 " + context?.getString(R.string.price_interval_sec_global)
            } else {
                result
            }
        }

        /**
         * Builds the same sequence of nonzero parts as getTimeString7 but with fixed h, m and s
         * units: 3661 gives 1 h 1 m 1 s, and 0 gives 0 s.
         */
        fun getTimeString8(context: Context?, seconds: Int): String {
            val sec = seconds % 60
            val min = seconds / 60 % 60
            val hour = seconds / 60 / 60
            var result = ""

            if (hour > 0) {
                result += when {
                    hour > 5 -> {
                        "${hour} h"
                    }
                    hour > 2 -> {
                        "${hour} h"
                    }
                    else -> {
                        "${hour} h"
                    }
                }
            }

            if (min > 0) {
                if (result.isNotEmpty()) {
                    result += " "
                }
                result += "$min m"
            }

            if (sec > 0) {
                if (result.isNotEmpty()) {
                    result += " "
                }
                result += "$sec s"
            }

            return if (result == "") {
                "0 s"
            } else {
                result
            }
        }

    }
}
