/*
 * Holds the argument keys, ride and loan codes, call-permission request code and check results
 * used by DeleteAccountFragment.
 */
@file:JvmName("DeleteAccountFragmentKt")

package quavebex.sk.smartcity.module.account.fragment

internal const val ARG_IS_RESIDENT = "isResident"

internal const val ARG_EMAIL = "email"

internal const val ACTIVE_RIDE = 0

internal const val ACTIVE_LOAN = 1

internal const val PERMISSIONS_REQUEST_CALL_PHONE = 101

internal const val CHECK_CALL_PERMISSION_REJECTED = 0

internal const val CHECK_CALL_PERMISSION_GRANTED = 1

internal const val CHECK_CALL_PERMISSION_REQUESTED = 2
