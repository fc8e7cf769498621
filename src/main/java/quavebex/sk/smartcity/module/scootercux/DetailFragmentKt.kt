/*
 * Declares a single file-private string key constant, "cux".
 */
@file:JvmName("DetailFragmentKt")

package quavebex.sk.smartcity.module.scootercux

private const val ARG_CUX = "cux"
