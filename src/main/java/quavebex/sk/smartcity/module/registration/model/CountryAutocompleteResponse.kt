/*
 * Response model for a country autocomplete: a status code passed to Response, a count and the
 * matching Country entries.
 */
package quavebex.sk.smartcity.module.registration.model

import quavebex.sk.smartcity.model.Response

class CountryAutocompleteResponse
(
    code:Int,
    val count: Int,
    val countries: ArrayList<Country>

) : Response(code)
