/*
 * Defines a day.month.year date pattern, visible only within this file.
 */
package quavebex.sk.smartcity.fragment

private const val DATE_OUTPUT_FORMAT = "dd.MM.yyyy"
