/*
 * Groups three station lists: visible stations, visible charging stations and those with a
 * polygon.
 */
package quavebex.sk.smartcity.module.map.model

import quavebex.sk.smartcity.model.Station

class VisibleStations(val visibleStations: ArrayList<Station>, val visibleChargingStations: ArrayList<Station>,
                      val withPolygon: ArrayList<Station>)
