/*
 * Holds a private date pattern giving two-digit day, two-digit month and four-digit year.
 */
package quavebex.sk.smartcity.module.voucher.fragment

private const val DATE_OUTPUT_PATTERN = "dd.MM.yyyy"
