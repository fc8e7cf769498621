/*
 * Declares file-private string keys for vehicle, unlock and location.
 */
@file:JvmName("ScooterFragmentComposeKt")

package quavebex.sk.smartcity.module.scooter.fragment

private const val ARG_VEHICLE = "vehicle"

private const val ARG_UNLOCK = "unlock"

private const val ARG_LOCATION = "location"
