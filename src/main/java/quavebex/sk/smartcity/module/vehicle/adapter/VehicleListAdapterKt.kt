/*
 * Private view-type values: 0 for a vehicle row and 1 for the progress row.
 */
@file:JvmName("VehicleListAdapterKt")

package quavebex.sk.smartcity.module.vehicle.adapter

private const val VIEW_TYPE_ITEM = 0

private const val VIEW_TYPE_PROGRESS = 1
