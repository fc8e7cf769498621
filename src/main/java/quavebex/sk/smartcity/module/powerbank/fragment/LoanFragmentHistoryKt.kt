/*
 * Declares one file-private key string and two date and time pattern strings.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

private const val ARG_LOAN = "loan"

private const val DATE_OUTPUT_FORMAT = "dd.MM.yyyy"

private const val TIME_OUTPUT_FORMAT = "HH:mm:ss"
