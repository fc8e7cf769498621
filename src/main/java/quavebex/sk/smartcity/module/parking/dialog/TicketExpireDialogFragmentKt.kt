/*
 * Declares file-private Bundle keys for a dialog's title and body.
 */
@file:JvmName("TicketExpireDialogFragmentKt")

package quavebex.sk.smartcity.module.parking.dialog

private const val ARG_TITLE = "title"

private const val ARG_BODY = "body"
