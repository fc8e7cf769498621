/*
 * Response that carries a status code, a list of tariff zones and optional zone-type filters.
 */
package quavebex.sk.smartcity.model

class TariffZoneResponse(code: Int, val tariffZones: ArrayList<TariffZone>, val zoneTypes: List<TariffZoneFilter>?) : Response(code)
