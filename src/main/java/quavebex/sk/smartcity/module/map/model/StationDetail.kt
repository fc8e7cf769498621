/*
 * Plain holder for a station's id, name, charger count, used count and optional device brand;
 * deviceTypeModel is only a constructor parameter and is not kept.
 */
package quavebex.sk.smartcity.module.map.model

import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.DeviceTypeModel

class StationDetail constructor(val id: Long,
                                val name: String,
                                val chargersCount: Int,
                                val used: Int,
                                val deviceBrand: DeviceBrand?,
                                deviceTypeModel: DeviceTypeModel?) {


}
