package quavebex.sk.smartcity.module.registration.model

/**
 * The user data of a registration; email, phone and verification are required, the rest is
 * filled in as the user enters it.
 */
class RegistrationForm(val email: String, val phone: String, val verification: String) {
    var firstName: String? = null
    var surname: String? = null
    var date: String? = null
    var address: String? = null
    var postalCode: String? = null
    var city: City? = null
    var country: String? = null
}
