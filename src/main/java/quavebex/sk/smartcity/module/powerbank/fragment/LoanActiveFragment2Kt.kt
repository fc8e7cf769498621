/*
 * Declares two file-private string constants, visible only within this file.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

private const val ARG_POWER_BANK_STATION = "powerBankStation"

private const val ARG_LOAN_ID = "loanId"
