/*
 * Response model for a city autocomplete: a status code passed to Response, a count and the
 * matching City entries.
 */
package quavebex.sk.smartcity.module.registration.model

import quavebex.sk.smartcity.model.Response

class CityAutocompleteResponse
(
    code:Int,
    val count: Int,
    val cities: ArrayList<City>

) : Response(code)
