/*
 * Defines bundle key and tag constants; only ARG_REGISTRATION_FORM is visible outside this file.
 */
@file:JvmName("UserDataFragment2Kt")

package quavebex.sk.smartcity.module.registraton2.fragment

internal const val ARG_REGISTRATION_FORM = "registrationForm"

private const val ARG_VERIFICATION_IDENTIFIER = "verificationIdentifier"

private const val TAG_DATE_PICKER_FRAGMENT = "datePicker"
