/*
 * Sets the JVM class name and defines the argument keys for category and active ride.
 */
@file:JvmName("ZonesFilterDialogFragmnetKt")

package quavebex.sk.smartcity.module.map.dialog

private const val CATEGORY_ID = "categoryId"
private const val RIDE = "activeRide"
