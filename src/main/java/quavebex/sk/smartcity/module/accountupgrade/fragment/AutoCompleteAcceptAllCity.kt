package quavebex.sk.smartcity.module.accountupgrade.fragment

import quavebex.sk.smartcity.module.registration.model.City

// Matches every city, used to clear the suggestion list
internal object AutoCompleteAcceptAllCity : (City) -> Boolean {
    /**
     * Passed to removeAll, so every element of the list is removed.
     */
    override fun invoke(it: City) = true
}
