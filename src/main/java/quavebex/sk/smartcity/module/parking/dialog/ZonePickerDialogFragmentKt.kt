/*
 * Declares the file-private Bundle key under which zones are passed.
 */
@file:JvmName("ZonePickerDialogFragmentKt")

package quavebex.sk.smartcity.module.parking.dialog

private const val ARG_ZONES = "zones"
