/*
 * Declares file-private Bundle keys for zone, ecv, operator, city and ticket arguments, which no
 * other file can reference.
 */
@file:JvmName("BuyTicketDialogFragmentKt")

package quavebex.sk.smartcity.module.parking.dialog

private const val ARG_SELECTED_ZONE = "zone"

private const val ARG_SELECTED_ECV = "ecv"

private const val ARG_SELECTED_OPERATOR = "operator"

private const val ARG_SELECTED_CITY = "city"

private const val ARG_TICKET = "ticket"
