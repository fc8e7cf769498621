/*
 * Declares two file-private string key constants, "cux" and "unlock".
 */
@file:JvmName("ScooterCuxFragmentKt")

package quavebex.sk.smartcity.module.scootercux

private const val ARG_CUX = "cux"

private const val ARG_UNLOCK = "unlock"
