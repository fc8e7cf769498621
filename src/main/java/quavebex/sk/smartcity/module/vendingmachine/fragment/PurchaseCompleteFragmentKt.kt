/*
 * Private bundle keys that match the argument names PurchaseCompleteFragment uses.
 */
@file:JvmName("PurchaseCompleteFragmentKt")

package quavebex.sk.smartcity.module.vendingmachine.fragment

private const val ARG_VENDING_MACHINE = "vendingMachine"

private const val ARG_PRODUCT = "product"
