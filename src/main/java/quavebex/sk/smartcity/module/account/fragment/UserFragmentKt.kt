/*
 * Private string constants, visible only within this file, named as argument keys.
 */
package quavebex.sk.smartcity.module.account.fragment

private const val ARG_CUSTOMER_KEY = "customerKey"
private const val ARG_DOCUMENTS = "documents"
private const val ARG_FIRST_NAME = "firstName"
private const val ARG_SURNAME = "surname"
private const val ARG_PHONE = "phone"
