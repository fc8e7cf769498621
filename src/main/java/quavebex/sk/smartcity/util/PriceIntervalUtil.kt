/*
 * Builds a price-unit label from an interval in seconds: a euro sign, a slash, an optional count
 * and a localized unit word. It picks hours, minutes or seconds by the largest unit that is at
 * least one. With a null context, the nullable getString result is concatenated as the text null.
 */
package quavebex.sk.smartcity.util

import android.content.Context
import quavebex.sk.smartcity.R

class PriceIntervalUtil {
    companion object {
        fun parseInterval(context: Context?, interval: Long): String {
            // Integer division truncates: 5400 gives min 90 and hour 1, so the hour branch shows
            // one hour and drops the 30 minutes.
            val min = interval / 60
            val hour = min / 60

            return when {
                // hour
                hour > 0 -> {
                    // A count of 1 gets a unit word with no number; counts 2..4 and counts of 5 or
                    // more each use their own string resource.
                    when {
                        hour == 1L -> {
                            "\u20AC/" + context?.getString(R.string.time_hour_1_voucher)
                        }
                        hour in 2..4 -> {
                            "\u20AC/$hour " + context?.getString(R.string.time_hour_2_4_voucher)
                        }

                        else -> {
                            "\u20AC/$hour " + context?.getString(R.string.time_hour_5_voucher)
                        }
                    }
                }

                // min
                min > 0 -> {
                    when {
                        min == 1L -> {
                            "\u20AC/" + context?.getString(R.string.price_interval_min_global)
                        }
                        min in 2..4 -> {
                            "\u20AC/$min " + context?.getString(R.string.time_min_2_4_voucher)
                        }

                        else -> {
                            "\u20AC/$min " + context?.getString(R.string.time_min_5_voucher)
                        }
                    }
                }

                // sec
                interval < 60 -> {
                    // Reached for interval 0..59, and for negative values, since truncation then
                    // gives min 0. An interval of 0 is neither 1 nor in 2..4, so it yields the
                    // count 0 with the 5-and-over word.
                    when {
                        interval == 1L -> {
                            "\u20AC/" + context?.getString(R.string.price_interval_sec_global)
                        }
                        interval in 2..4 -> {
                            "\u20AC/$interval " + context?.getString(R.string.time_sec_2_4_voucher)
                        }

                        else -> {
                            "\u20AC/$interval " + context?.getString(R.string.time_sec_5_voucher)
                        }
                    }
                }

                else -> {
                    "\u20AC/" + context?.getString(R.string.price_interval_min_global)
                }
            }


        }
    }
}
