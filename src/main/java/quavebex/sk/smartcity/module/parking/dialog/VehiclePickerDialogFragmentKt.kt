/*
 * Declares the file-private Bundle key under which vehicles are passed.
 */
@file:JvmName("VehiclePickerDialogFragmentKt")

package quavebex.sk.smartcity.module.parking.dialog

private const val ARG_VEHICLES = "vehicles"
