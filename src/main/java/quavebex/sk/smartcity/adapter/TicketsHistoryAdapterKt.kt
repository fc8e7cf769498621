/*
 * View type codes and the output date pattern used by TicketsHistoryAdapter.
 */
package quavebex.sk.smartcity.adapter

internal const val VIEW_TYPE_PROGRESS = 2

internal const val VIEW_TYPE_ITEM = 1

internal const val VIEW_TYPE_HEADER = 0

internal const val DATE_OUTPUT_FORMAT = "dd.MM.yyyy '-' HH:mm"
