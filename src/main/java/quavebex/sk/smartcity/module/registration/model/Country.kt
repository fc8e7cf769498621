package quavebex.sk.smartcity.module.registration.model

/**
 * A country from the autocomplete service; code is the ISO code that narrows the city lookup.
 */
class Country(val id: String, val code: String, val name: String)
