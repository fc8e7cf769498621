package quavebex.sk.smartcity.model

import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.io.model.ItemMenu
import quavebex.sk.smartcity.module.registration.model.Document
import quavebex.sk.smartcity.module.registraton2.model.PasswordRequirements

import org.json.JSONObject

/**
 * The application settings. On a status other than 200 only code, creditSettings (all zero) and
 * an empty branch are set; json keeps the whole body for the presence flags read from it.
 */
class SettingsResponse(code: Int,
                       val categories: Categories?,
                       val creditSettings: CreditSettings?,
                       val json: JSONObject?,
                       val documents: ArrayList<Document>?,
                       val translations: HashMap<String, String>?,
                       val brands: ArrayList<DeviceBrands>?,
                       val menuItems: ArrayList<ItemMenu>?,
                       val passwordRequirements: PasswordRequirements?,
                       val branch: String) : Response(code)
