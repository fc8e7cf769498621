/*
 * Defines file-private string constants, so code outside this file cannot read these argument
 * keys.
 */
package quavebex.sk.smartcity.module.account.fragment

private const val ARG_TYPES: String = "types"

private const val ARG_CATEGORIES: String = "categories"

private const val ARG_CREDIT_REQUIREMENTS: String = "creditRequirements"

private const val ARG_CREDIT: String = "credit"

private const val ARG_FREE_TICKETS: String = "free"
