/*
 * Declares the file-private Bundle key under which tickets are passed.
 */
@file:JvmName("TicketPickerDialogFragmentKt")

package quavebex.sk.smartcity.module.parking.dialog

private const val ARG_TICKETS = "tickets"
