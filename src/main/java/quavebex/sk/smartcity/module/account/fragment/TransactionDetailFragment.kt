package quavebex.sk.smartcity.module.account.fragment

private const val ARG_TRANSACTION = "transaction"
/**
 * Day, month and four-digit year, each followed by dot and space.
 */
private const val DATE_OUTPUT_FORMAT = "dd. MM. yyyy"
