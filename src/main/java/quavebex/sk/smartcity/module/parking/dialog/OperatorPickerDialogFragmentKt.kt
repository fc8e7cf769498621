/*
 * Declares the file-private Bundle key under which operators are passed.
 */
@file:JvmName("OperatorPickerDialogFragmentKt")

package quavebex.sk.smartcity.module.parking.dialog

private const val ARG_OPERATORS = "operators"
