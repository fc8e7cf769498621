/*
 * Declares the file-private Bundle key under which cities are passed.
 */
@file:JvmName("CityPickerDialogFragmentKt")

package quavebex.sk.smartcity.module.parking.dialog

private const val ARG_CITIES = "cities"
