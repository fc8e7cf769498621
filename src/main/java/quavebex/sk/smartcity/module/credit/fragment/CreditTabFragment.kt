package quavebex.sk.smartcity.module.credit.fragment

/**
 * These Bundle keys must be the same strings wherever the arguments are written and read.
 */
private const val ARG_CREDIT = "credit"
private const val ARG_DEPOSIT = "deposit"
private const val ARG_CREDIT_REQUIREMENTS = "creditRequirements"
private const val ARG_SELECTED_CREDIT = "selectedCredit"
private const val ARG_SELECTED_DEPOSIT = "selectedDeposit"
private const val ARG_SELECT_TAB = "selectTab"
