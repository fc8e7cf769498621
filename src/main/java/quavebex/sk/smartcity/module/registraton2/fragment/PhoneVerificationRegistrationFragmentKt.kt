/*
 * Declares a file-private bundle key for dial codes under a fixed JVM class name.
 */
@file:JvmName("PhoneVerificationRegistrationFragmentKt")

package quavebex.sk.smartcity.module.registraton2.fragment

private const val ARG_DIAL_CODES = "dialCodes"
