/*
 * Private constants: two bundle argument key strings and a bicycle limit of 10.
 */
@file:JvmName("VehicleListFragmentKt")

package quavebex.sk.smartcity.module.vehicle.fragment

private const val ARG_CATEGORY = "category"

private const val ARG_CATEGORIES_COUNT = "categoriesCount"

private const val LIMIT_BICYCLE = 10
