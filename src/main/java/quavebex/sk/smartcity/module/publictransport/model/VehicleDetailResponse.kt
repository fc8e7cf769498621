/*
 * Carries one parsed Vehicle together with the code passed to Response.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class VehicleDetailResponse(code: Int, val vehicle: Vehicle) : Response(code)
