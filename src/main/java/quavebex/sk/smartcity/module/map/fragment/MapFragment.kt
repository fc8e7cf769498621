package quavebex.sk.smartcity.module.map.fragment

private val ARG_CATEGORIES = "categories"
private val ARG_SELECTED_CATEGORY = "selectedCategory"
/**
 * Request codes must stay distinct so each result callback can be matched.
 */
private val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
private val MY_REQUEST_CODE_LOCATION = 102
private val ARG_RIDE = "ride"
private val ARG_LOAN = "loan"
private val ARG_TAG = "tag"
private val ARG_POWERBANK_STATION = "powerBankStation"
private val ARG_VEHICLE = "vehicle"
