// A stand-in for the app's backend, written from the app's callers: the in-memory state seeded from
// seed.json and every rule that computes an answer from it (tokens, SMS-code handshakes, rides and
// their prices, loans, tickets, payments, packages, vouchers, transactions). The JSON shapes follow
// what the app's parsers read: dates as yyyy-MM-dd'T'HH:mm:ssZ with a +hhmm offset, booleans the app
// tests by presence sent only when true, and every error with a {"code","message"} body.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal fun JSONArray?.objects(): List<JSONObject> = if (this == null) emptyList() else List(length()) { getJSONObject(it) }
internal fun JSONArray?.strings(): List<String> = if (this == null) emptyList() else List(length()) { getString(it) }
/** An object of the pairs whose value is not null; like the app's org.json, null means "absent". */
internal fun obj(vararg pairs: Pair<String, Any?>) = JSONObject().apply { for ((key, value) in pairs) if (value != null) put(key, value) }
internal fun arr(items: Iterable<Any?>) = JSONArray().apply { items.forEach { put(it) } }
/** The app reads many booleans with has(), so false is sent by leaving the key out. */
internal fun flag(on: Boolean): Boolean? = if (on) true else null
internal fun JSONObject.copy() = JSONObject(toString())
internal fun money(x: Double) = Math.round(x * 100) / 100.0
private fun ceilDiv(a: Long, b: Long) = if (a <= 0) 0 else (a + b - 1) / b
private const val DAY = 86_400_000L

class State(seedText: String, private val base: String) {
    private val seed = JSONObject(seedText.replace("{server}", base))
    /** The clock every answer is computed with (epoch ms); a test may replace it to move time on. */
    var clock: () -> Long = { System.currentTimeMillis() }
    private val now get() = clock()
    private val random = SecureRandom()
    private var lastId = 10_000L
    private fun newId() = ++lastId
    private fun token(bytes: Int) = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))
    private val timeZone = TimeZone.getTimeZone(seed.optString("timeZone", "UTC"))

    private val settings = seed.getJSONObject("settings")
    private val categories = settings.getJSONArray("categories").objects()
    private val users = seed.getJSONArray("users").objects().toMutableList()
    private val vehicles = seed.getJSONArray("vehicles").objects()
    private val tariffs = seed.getJSONArray("tariffs").objects()
    private val stations = seed.getJSONArray("stations").objects()
    private val zones = seed.getJSONArray("zones").objects()
    private val pbStations = seed.getJSONArray("powerbankStations").objects()
    private val parking = seed.getJSONObject("parking")
    private val pCities = parking.getJSONArray("cities").objects()
    private val pOperators = parking.getJSONArray("operators").objects()
    private val pZones = parking.getJSONArray("zones").objects()
    private val pTickets = parking.getJSONArray("tickets").objects()
    private val transport = seed.getJSONObject("transport")
    private val tOperators = transport.getJSONArray("operators").objects()
    private val tTickets = transport.getJSONArray("tickets").objects()
    private val tCards = transport.getJSONArray("benefitCards").objects()
    private val tStops = transport.getJSONArray("stops").objects()
    private val tLines = transport.getJSONArray("lines").objects()
    private val tVehicles = transport.getJSONArray("vehicles").objects()
    private val packages = seed.getJSONArray("pricePackages").objects()
    private val vouchers = seed.getJSONArray("vouchers").objects()
    private val machines = seed.getJSONArray("vendingMachines").objects()

    private class Session(val userId: Long, val refresh: String)
    private class Pending(val done: () -> Unit) { var polls = 0 }
    private class UserPackage(val id: Long, val userId: Long, val product: JSONObject, val from: Long, val to: Long, val price: Double, val createdAt: Long) {
        var available = product.optLong("timeRestriction")
    }
    private class Ride(val id: Long, val userId: Long, val vehicle: JSONObject, val start: Long, val pkg: UserPackage?, val speedLimit: Int?) {
        var end: Long? = null; var pausedSince: Long? = null; var pausedMillis = 0L; var price = 0.0
        val track = ArrayList<DoubleArray>(); val photos = ArrayList<ByteArray>()
    }
    private class Loan(val id: Long, val userId: Long, val powerbank: JSONObject, val station: JSONObject, val start: Long) { var end: Long? = null; var price = 0.0 }
    private class Order(val id: Long, val userId: Long, val category: String, val ticket: JSONObject, val price: Double, val createdAt: Long,
                        val validFrom: Long, val validTo: Long, val vehicleCode: String?, val source: String?, val operator: JSONObject, val zone: JSONObject?)
    private class Payment(val userId: Long, val credit: Double, val deposit: Double, val product: JSONObject?) { var done = false }

    private val secret = ByteArray(32).also(random::nextBytes)
    private val sessions = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, String>()
    private val codes = HashMap<String, String>()
    private val lastCodes = HashMap<String, String>()
    private val pending = HashMap<String, Pending>()
    private val rides = ArrayList<Ride>()
    private val loans = ArrayList<Loan>()
    private val orders = ArrayList<Order>()
    private val userPackages = ArrayList<UserPackage>()
    private val payments = HashMap<String, Payment>()
    private val transactions = ArrayList<Pair<Long, JSONObject>>()
    /** The issue reports received (read by the tests). */
    val issues = ArrayList<JSONObject>()
    private val photos = HashMap<String, List<ByteArray>>()
    private val vendingOrders = ArrayList<JSONObject>()
    private val rings = HashMap<Long, MutableList<Long>>()
    private val boxOpenUntil = HashMap<Long, Long>()
    private val redeemed = HashMap<String, MutableSet<Long>>()

    init {
        for (u in users) for (key in listOf("activeApplicationCategories", "consents", "documents", "benefits", "freeTickets", "parkingVehicles"))
            if (!u.has(key)) u.put(key, JSONArray())
    }

    // ---- formats and geometry

    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).apply { timeZone = this@State.timeZone }
    private fun date(ms: Long) = format().format(Date(ms))
    private fun parseDate(text: String?): Long? = try { text?.let { format().parse(it)?.time } } catch (e: ParseException) { null }
    private fun dayStart(ms: Long) = Calendar.getInstance(timeZone).apply {
        timeInMillis = ms; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    private fun clockTime(hhmm: String) = hhmm.split(':').let { it[0].toLong() * 3_600_000 + it[1].toLong() * 60_000 }

    private fun pos(o: JSONObject) = o.getJSONObject("position").let { doubleArrayOf(it.getDouble("latitude"), it.getDouble("longitude")) }
    private fun position(p: DoubleArray) = obj("latitude" to p[0], "longitude" to p[1])
    private fun meters(a: DoubleArray, b: DoubleArray): Double {
        val rad = Math.PI / 180
        val h = sin((b[0] - a[0]) * rad / 2).let { it * it } + cos(a[0] * rad) * cos(b[0] * rad) * sin((b[1] - a[1]) * rad / 2).let { it * it }
        return 2 * 6_371_000 * asin(sqrt(h))
    }
    private fun inBox(p: DoubleArray, box: List<Double>) = box.size < 4 || (p[0] in box[0]..box[1] && p[1] in box[2]..box[3])
    /** Whether [p] lies in the outer ring of a GeoJSON polygon feature ([lng,lat] pairs). */
    private fun inside(p: DoubleArray, feature: JSONObject?): Boolean {
        val ring = feature?.optJSONObject("geometry")?.optJSONArray("coordinates")?.optJSONArray(0) ?: return false
        var hit = false
        var j = ring.length() - 1
        for (i in 0 until ring.length()) {
            val a = ring.getJSONArray(i); val b = ring.getJSONArray(j)
            if ((a.getDouble(1) > p[0]) != (b.getDouble(1) > p[0]) &&
                p[1] < (b.getDouble(0) - a.getDouble(0)) * (p[0] - a.getDouble(1)) / (b.getDouble(1) - a.getDouble(1)) + a.getDouble(0)) hit = !hit
            j = i
        }
        return hit
    }
    private fun near(items: List<JSONObject>, call: Call, key: String = "point"): List<JSONObject> {
        val box = call.numbers("bbox")
        val point = call.point(key)
        val inside = items.filter { inBox(pos(it), box) }
        return if (point == null) inside else inside.sortedBy { meters(pos(it), point) }
    }
    private fun page(items: List<JSONObject>, call: Call) =
        obj("totalCount" to items.size, "result" to arr(items.drop(call.offset).take(call.limit)))
    private fun <T> byId(items: List<T>, id: Long?, what: String, idOf: (T) -> Long): T =
        items.firstOrNull { idOf(it) == id } ?: throw Fail(404, 13, "No such $what")
    private fun byId(items: List<JSONObject>, id: Long?, what: String) = byId(items, id, what) { it.getLong("id") }

    // ---- users, tokens and credit

    private fun uid(u: JSONObject) = u.getLong("id")
    private fun user(id: Long) = users.first { uid(it) == id }
    private fun phoneOf(text: String?) = text.orEmpty().filter { it.isDigit() || it == '+' }
    private fun byPhone(phone: String) = users.firstOrNull { phone.length >= 6 && phoneOf(it.optString("phone")) == phone }
    private fun byEmail(email: String) = users.firstOrNull { email.isNotBlank() && it.optString("email").equals(email.trim(), true) }
    private fun validPhone(phone: String) { if (!Regex("\\+?\\d{9,15}").matches(phone)) throw Fail(400, 16, "Invalid phone number") }
    private fun validPassword(password: String) {
        val rule = settings.getJSONObject("passwordRequirement")
        if (!Regex(rule.getString("regexp")).matches(password)) throw Fail(400, 17, rule.getString("message"))
    }

    private fun sign(text: String) = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray()))

    /** A JWT-shaped access token (its payload carries "exp") and an opaque refresh token. */
    private fun issue(userId: Long): Reply {
        val lifetime = seed.optLong("tokenLifetimeSeconds", 3600)
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val head = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = encoder.encodeToString(obj("sub" to "$userId", "iat" to now / 1000, "exp" to now / 1000 + lifetime, "jti" to token(8)).toString().toByteArray())
        val access = "$head.$body.${sign("$head.$body")}"
        val refresh = token(32)
        sessions[access] = Session(userId, refresh)
        refreshTokens[refresh] = access
        return Reply.ok(obj("accessToken" to access, "refreshToken" to refresh, "expiresIn" to lifetime))
    }

    /** The user an access token belongs to, or null when it is forged, expired, revoked or cancelled. */
    fun userFor(token: String): JSONObject? {
        val parts = token.split('.')
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) return null
        val exp = JSONObject(String(Base64.getUrlDecoder().decode(parts[1]))).optLong("exp")
        val session = sessions[token] ?: return null
        return if (exp * 1000 <= now) null else user(session.userId).takeUnless { it.has("cancelled") }
    }

    private fun revoke(userId: Long) {
        sessions.entries.removeIf { (_, s) -> (s.userId == userId).also { if (it) refreshTokens.remove(s.refresh) } }
    }

    private fun credit(u: JSONObject) = u.getJSONObject("credit")
    private fun spendable(u: JSONObject) = credit(u).optDouble("default", 0.0) + credit(u).optDouble("bonus", 0.0)
    private val creditTypes = mapOf("default" to "Credit", "bonus" to "Bonus credit", "deposit" to "Deposit")
    private val references = listOf("bicycle_ride", "bicycle_ride_return_fee", "powerbank_loan", "public_parking_order",
        "public_transport_order", "card", "voucher", "price_package", "vending_machine_order")

    /** Changes one credit type and records the transaction. */
    private fun book(u: JSONObject, type: String, amount: Double, reference: String, referenceId: Long, item: JSONObject?) {
        credit(u).put(type, money(credit(u).optDouble(type, 0.0) + amount))
        transactions += uid(u) to obj("id" to newId(), "createdAt" to date(now),
            "type" to obj("unit" to "currency", "id" to creditTypes.keys.indexOf(type) + 1, "idString" to type, "name" to creditTypes[type]),
            "amount" to money(amount),
            "reference" to obj("id" to referenceId, "type" to obj("id" to references.indexOf(reference) + 1, "idString" to reference,
                "name" to reference.replace('_', ' ').replaceFirstChar { it.uppercase() }), "object" to item))
    }

    /** Takes [amount] from the bonus credit first, then from the default credit (which may go negative). */
    private fun charge(u: JSONObject, amount: Double, reference: String, referenceId: Long, item: JSONObject?) {
        val bonus = minOf(maxOf(0.0, credit(u).optDouble("bonus", 0.0)), amount)
        if (bonus > 0) book(u, "bonus", -bonus, reference, referenceId, item)
        if (bonus == 0.0 || amount > bonus) book(u, "default", -(amount - bonus), reference, referenceId, item)
    }

    private fun category(idString: String) = categories.firstOrNull { it.optString("idString") == idString }
    private fun active(u: JSONObject) = u.getJSONArray("activeApplicationCategories").strings()
    private fun requireCategory(u: JSONObject, idString: String) {
        if (idString !in active(u)) throw Fail(405, 36, "The $idString service is not activated on this account")
    }

    // ---- SMS codes and processing states

    private fun sendCode(purpose: String, phone: String): Reply {
        val code = "%04d".format(random.nextInt(10_000))
        codes["$purpose:$phone"] = code
        lastCodes[phone] = code
        println("[stand-in] SMS to $phone: your $purpose code is $code")
        return Reply.ok(obj("message" to "A code was sent to $phone"))
    }
    private fun checkCode(purpose: String, phone: String, code: String) {
        if (code.isEmpty() || codes["$purpose:$phone"] != code) throw Fail(400, 8, "Wrong verification code")
    }
    /** The last SMS code sent to [phone] (the stand-in sends no SMS; tests read it here or on stdout). */
    fun smsCode(phone: String): String? = synchronized(this) { lastCodes[phoneOf(phone)] }

    private fun startProcessing(done: () -> Unit): String = token(12).also { pending[it] = Pending(done) }
    /** 202 on the first status query of an identifier, then the work is done and 200. */
    private fun poll(identifier: String): Reply {
        val p = pending[identifier] ?: throw Fail(404, 13, "Unknown verification identifier")
        if (p.polls++ == 0) return Reply.json(202, obj("message" to "Still processing"))
        if (p.polls == 2) p.done()
        return Reply.ok(obj("message" to "Processed"))
    }

    // ---- A: login, logout, registration, password reset

    fun login(call: Call): Reply {
        val refresh = call.header("X-Auth-Refresh")
        if (refresh != null && !call.json.has("login")) {
            // The refresh token is used once; the access token it belonged to stays valid until it
            // expires, since the app's parallel requests each refresh after their own 401.
            val old = refreshTokens.remove(refresh) ?: throw Fail(401, 401, "The refresh token is invalid")
            return issue(sessions.getValue(old).userId)
        }
        val login = call.json.optString("login").trim()
        val password = call.json.optString("password")
        if (login.isEmpty() || password.isEmpty()) throw Fail(400, 3, "Login and password are required")
        val u = byEmail(login) ?: byPhone(phoneOf(login)) ?: throw Fail(401, 13, "Wrong login or password")
        if (u.has("cancelled")) throw Fail(409, 31, "This account was cancelled")
        val phone = phoneOf(u.optString("phone"))
        val byCode = codes["reset:$phone"]?.let { it == password } == true
        if (u.optString("password") != password && !byCode) throw Fail(401, 13, "Wrong login or password")
        if (byCode) codes.remove("reset:$phone")
        return issue(uid(u))
    }

    fun logout(call: Call): Reply {
        call.bearer?.let { sessions.remove(it)?.let { s -> refreshTokens.remove(s.refresh) } }
        call.header("X-Auth-Refresh")?.let { refreshTokens.remove(it)?.let(sessions::remove) }
        return Reply.ok()
    }

    fun signup(call: Call): Reply {
        val j = call.json
        val phone = phoneOf(j.optString("phone"))
        return when (j.optString("action")) {
            "verification" -> {
                validPhone(phone)
                if (byPhone(phone) != null) throw Fail(409, 21, "This number is already registered")
                sendCode("signup", phone)
            }
            "verificationCode" -> { checkCode("signup", phone, j.optString("verificationCode")); Reply.ok() }
            "signUp" -> {
                checkCode("signup", phone, j.optString("verificationCode"))
                val first = j.optString("firstName").trim()
                val last = j.optString("lastName").trim()
                val email = j.optString("email").trim()
                val password = j.optString("password")
                if (first.isEmpty()) throw Fail(400, 38, "Invalid first name")
                if (last.isEmpty()) throw Fail(400, 39, "Invalid last name")
                if (email.isNotEmpty() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Fail(400, 15, "Invalid e-mail")
                if (byEmail(email) != null) throw Fail(409, 20, "This e-mail is already registered")
                if (byPhone(phone) != null) throw Fail(409, 21, "This number is already registered")
                validPassword(password)
                val consents = j.optJSONArray("consents").objects().filter { it.optBoolean("accepted") }
                val required = settings.optJSONArray("registrationDocuments").objects().filter { it.optInt("required") == 1 }
                if (required.any { d -> consents.none { it.optString("documentId") == d.optString("documentId") && it.optString("documentRevisionId") == d.optString("documentRevisionId") } })
                    throw Fail(400, 19, "The terms must be accepted")
                codes.remove("signup:$phone")
                val defaults = seed.getJSONObject("newUser")
                val u = obj("id" to newId(), "firstName" to first, "lastName" to last, "phone" to phone, "email" to email, "password" to password,
                    "credit" to obj("default" to 0.0, "bonus" to defaults.optDouble("bonus", 0.0), "deposit" to 0.0),
                    "activeApplicationCategories" to JSONArray(defaults.getJSONArray("activeApplicationCategories").toString()),
                    "consents" to arr(consents.map { obj("documentId" to it.optString("documentId"), "documentRevisionId" to it.optString("documentRevisionId"), "accepted" to true, "createdAt" to date(now)) }),
                    "developmentServers" to seed.optJSONArray("developmentServers"))
                val identifier = startProcessing {
                    users += u.also { n -> listOf("documents", "benefits", "freeTickets", "parkingVehicles").forEach { n.put(it, JSONArray()) } }
                }
                Reply.ok(obj("verificationIdentifier" to identifier))
            }
            "signUpStatus" -> poll(j.optString("verificationIdentifier"))
            else -> throw Fail(400, 3, "Unknown action")
        }
    }

    fun passwordReset(call: Call): Reply {
        val j = call.json
        val phone = phoneOf(j.optString("phone"))
        val code = j.optString("verificationCode")
        return when (j.optString("action")) {
            "verification" -> { byPhone(phone) ?: throw Fail(404, 13, "No account with this number"); sendCode("reset", phone) }
            "verificationCode" -> { checkCode("reset", phone, code); Reply.ok() }
            "passwordReset" -> {
                checkCode("reset", phone, code)
                validPassword(j.optString("password"))
                (byPhone(phone) ?: throw Fail(404, 13, "No account with this number")).put("password", j.optString("password"))
                codes.remove("reset:$phone")
                Reply.ok()
            }
            else -> throw Fail(400, 3, "Unknown action")
        }
    }

    fun passwordResetRequest(call: Call): Reply {
        val login = call.json.optString("login").trim()
        if (login.isEmpty()) throw Fail(400, 3, "The e-mail is missing")
        if (!login.contains('@')) throw Fail(400, 6, "This is not an e-mail address")
        val u = byEmail(login) ?: throw Fail(404, 13, "No account with this e-mail")
        val phone = phoneOf(u.optString("phone"))
        val code = "%04d".format(random.nextInt(10_000))
        codes["reset:$phone"] = code
        lastCodes[phone] = code
        println("[stand-in] e-mail to $login: your password reset code is $code")
        return Reply.ok(obj("message" to "We have sent instructions to $login"))
    }

    // ---- B: settings and look-ups

    fun settings(): Reply = Reply.ok(settings)

    /** Sets a key of the application settings, or removes it with null (the backend's operators switch features so). */
    fun setSetting(key: String, value: Any?) { synchronized(this) { settings.put(key, value) } }

    /** The push token the app registered for [login] (the stand-in sends no push; tests read it here). */
    fun deviceToken(login: String): String? = synchronized(this) { byEmail(login)?.optString("deviceToken")?.ifEmpty { null } }

    fun putSettings(call: Call): Reply {
        val token = call.json.optString("deviceToken").ifEmpty { throw Fail(400, 3, "deviceToken is missing") }
        call.me.put("deviceToken", token)
        return Reply.ok(obj("deviceToken" to token))
    }

    fun phoneCodes(call: Call) = Reply.ok(page(seed.getJSONArray("phoneCodes").objects(), call))

    private fun plain(text: String) = Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()
    fun cities(call: Call): Reply {
        val search = plain(call.q("search").orEmpty())
        val country = call.q("country")
        return Reply.ok(page(seed.getJSONArray("addressCities").objects().filter {
            (country == null || it.optString("country").equals(country, true)) && plain(it.optString("name")).contains(search)
        }, call))
    }
    fun countries(call: Call): Reply {
        val iso = call.q("country_iso").orEmpty()
        return Reply.ok(page(seed.getJSONArray("countries").objects().sortedBy { !it.optString("code").equals(iso, true) }, call))
    }

    // ---- C: categories, vehicles, stations, zones, QR look-up

    fun activateCategory(call: Call): Reply {
        val u = call.me
        call.json.optString("categoryIdString").ifEmpty { null }?.let { id ->
            val c = category(id) ?: throw Fail(404, 13, "No such category")
            if ("billing_information" in c.optJSONArray("requirements").strings() && !u.has("billingInformation"))
                throw Fail(405, 3, "Billing information is missing")
            if (id !in active(u)) u.getJSONArray("activeApplicationCategories").put(id)
        }
        for (c in call.json.optJSONArray("consents").objects().filter { it.optBoolean("accepted") }) {
            val kept = u.getJSONArray("consents").objects().filter { it.optString("documentId") != c.optString("documentId") }
            u.put("consents", arr(kept + obj("documentId" to c.optString("documentId"), "documentRevisionId" to c.optString("documentRevisionId"),
                "accepted" to true, "createdAt" to date(now))))
        }
        return Reply.ok()
    }

    fun deleteCategory(call: Call): Reply {
        val u = call.me
        val id = call.params.getValue("idString")
        val documents = category(id)?.optJSONArray("activationDocuments").objects().map { it.optString("documentId") }.toSet()
        u.put("activeApplicationCategories", arr(active(u) - id))
        u.put("consents", arr(u.getJSONArray("consents").objects().filter { it.optString("documentId") !in documents }))
        return Reply.ok()
    }

    private fun typeOf(v: JSONObject) = v.getJSONObject("deviceType").getString("idString")
    private fun vehicle(id: Long?) = byId(vehicles, id, "vehicle")
    private fun rideOn(v: JSONObject) = rides.firstOrNull { it.vehicle === v && it.end == null }
    private fun tariff(v: JSONObject) = byId(tariffs, v.getLong("tariffId"), "tariff")
    private fun zonesAt(p: DoubleArray, type: String) =
        zones.filter { type in it.optJSONArray("deviceTypes").strings() && inside(p, it.optJSONObject("geometry")) }
    private fun returnFee(zone: JSONObject) = zone.optJSONArray("returnFees").objects().firstOrNull()?.optDouble("price", 0.0) ?: 0.0
    private fun restriction(zone: JSONObject): JSONObject {
        val rule = zone.optJSONArray("rideRestrictions").objects().firstOrNull() ?: JSONObject()
        return obj("id" to zone.getLong("id").toString(), "style" to zone.optJSONObject("style"),
            "parkingAllowed" to rule.optBoolean("parkingAllowed", true), "crossingAllowed" to rule.optBoolean("crossingAllowed", true))
    }
    private fun dockedAt(s: JSONObject) = vehicles.filter {
        rideOn(it) == null && (it.optLong("stationId") == s.getLong("id") ||
            (s.optString("type") == "static" && typeOf(it) == s.optString("deviceType") && meters(pos(it), pos(s)) <= 40))
    }
    private fun charging(v: JSONObject) = stations.any { it.optInt("chargerCount") > 0 && v in dockedAt(it) }
    private fun ringsOf(v: JSONObject) = rings.getOrPut(v.getLong("id")) { ArrayList() }.apply { removeAll { it <= now - 600_000 } }
    private fun lowBattery(v: JSONObject): Boolean {
        val critical = settings.getJSONArray("deviceTypes").objects().firstOrNull { it.optString("idString") == typeOf(v) }?.optInt("batteryCritical") ?: 0
        return v.has("battery") && v.getInt("battery") < critical && !charging(v)
    }

    private fun vehicleJson(v: JSONObject): JSONObject {
        val type = typeOf(v)
        val ride = rideOn(v)
        val t = tariff(v)
        val here = zonesAt(pos(v), type)
        val tariffZone = here.firstOrNull { it.optJSONArray("speedLimits").objects().isEmpty() && it.optJSONArray("rideRestrictions").objects().isEmpty() }
        val speedZone = here.firstOrNull { it.optJSONArray("speedLimits").objects().isNotEmpty() }
        val battery = if (v.has("battery")) v.getInt("battery") else null
        val sensors = v.optJSONArray("sensors").strings().filter { it != "trunk" || (boxOpenUntil[v.getLong("id")] ?: 0) <= now }
        val ringMax = v.optInt("ringCountMax")
        return obj("id" to v.getLong("id"), "name" to v.getString("name"), "position" to v.getJSONObject("position"),
            "requiredCredit" to t.optDouble("requiredCredit", 0.0), "requiredDeposit" to t.optDouble("requiredDeposit", 0.0),
            "deviceType" to v.getJSONObject("deviceType"), "deviceTypeModel" to v.optJSONObject("deviceTypeModel"), "deviceBrand" to v.optJSONObject("deviceBrand"),
            "ridingStats" to obj("totalDistance" to v.optDouble("totalDistance", 0.0)),
            "ringAllowed" to if (ringMax > 0) 1 else 0, "ringCountMax" to ringMax, "ringCountRemaining" to ringMax - ringsOf(v).size,
            "metaData" to obj("licensePlate" to v.optString("licensePlate").ifEmpty { null }, "battery" to battery,
                "estimatedRange" to battery?.let { (it * v.optDouble("rangePerPercent", 0.5)).toInt() },
                "rangeOfCurrTrip" to (ride?.let { (trackLength(it) / 1000).toInt() } ?: 0),
                "rangeOfTotalTrip" to (v.optDouble("totalDistance", 0.0) / 1000).toInt(),
                "power" to flag(battery != null && ride != null && ride.pausedSince == null),
                "locked" to flag(ride == null || ride.pausedSince != null), "charging" to flag(charging(v)),
                "helmet" to flag("helmet" in sensors), "trunk" to flag("trunk" in sensors), "stand" to flag("stand" in sensors)),
            "tariffZone" to tariffZone?.let { obj("id" to it.getLong("id"), "returnFee" to returnFee(it), "style" to obj("color" to it.getJSONObject("style").getString("color"))) },
            "speedZone" to speedZone?.let { z ->
                val speed = z.getJSONArray("speedLimits").getJSONObject(0).getInt("speed")
                obj("id" to z.getLong("id"), "speed" to (ride?.speedLimit?.let { minOf(it, speed) } ?: speed))
            },
            "prices" to arr(listOf(obj("amount" to t.getDouble("price"), "priceTimeInterval" to t.getLong("interval")))),
            "rideRestrictionZone" to here.firstOrNull { it.optJSONArray("rideRestrictions").objects().isNotEmpty() }?.let(::restriction),
            "unlockDisabled" to (lowBattery(v) || v.optBoolean("outOfService")))
    }

    fun find(call: Call): Reply {
        val u = call.me
        val code = call.params.getValue("qr").trim()
        fun found(service: String, response: JSONObject) = Reply.ok(obj("service" to service, "response" to response))
        fun matches(o: JSONObject) = o.optString("qr").equals(code, true)
        vehicles.firstOrNull(::matches)?.let { v ->
            if (v.optBoolean("outOfService")) throw Fail(404, 13, "This vehicle is out of service")
            rideOn(v)?.let { throw Fail(409, if (it.userId == uid(u)) 9 else 29, "This vehicle is in use") }
            if (rides.count { it.userId == uid(u) && it.end == null } >= seed.optInt("maxActiveRides", 1)) throw Fail(405, 27, "You have reached the limit of active rides")
            return found("bicycles", vehicleJson(v))
        }
        pbStations.firstOrNull(::matches)?.let {
            if (it.getJSONArray("powerbanks").length() == 0) throw Fail(409, 13, "No power bank in this station")
            return found("powerbanks", pbStationJson(it))
        }
        for (m in machines) m.getJSONArray("products").objects().firstOrNull(::matches)?.let { p ->
            return found("vending", obj("machine" to obj("id" to m.getLong("id"), "name" to m.getString("name")), "product" to productJson(p)))
        }
        fun transit(operatorId: Long, source: String, sourceType: String, instant: Boolean) = byId(tOperators, operatorId, "operator").let { o ->
            found("public_transport", obj("operator" to obj("id" to o.getLong("id"), "name" to o.getString("name")), "source" to source,
                "sourceType" to sourceType, "instantPurchase" to flag(instant)))
        }
        tStops.firstOrNull(::matches)?.let { return transit(it.getLong("operatorId"), "stop:${it.getLong("id")}", "stop", false) }
        tVehicles.firstOrNull(::matches)?.let { return transit(line(it).getLong("operatorId"), "vehicle:${it.getLong("id")}", "vehicle", true) }
        tCards.firstOrNull(::matches)?.let { return transit(it.getLong("operatorId"), it.getString("source"), "public_transport_benefit", false) }
        pZones.firstOrNull(::matches)?.let { return found("public_parking", obj("zone" to zoneRef(it), "instantPurchase" to true)) }
        throw Fail(400, 8, "Unknown code")
    }

    /** Free vehicles of the category's device type (the first key of its params), by box or nearest first. */
    fun vehicles(call: Call, stationId: Long? = null): Reply {
        val type = call.q("deviceType")
        return Reply.ok(page(near(vehicles.filter {
            rideOn(it) == null && !it.optBoolean("outOfService") && (type == null || typeOf(it) == type) &&
                (stationId == null || it.optLong("stationId") == stationId)
        }, call).map(::vehicleJson), call))
    }

    fun vehicleById(call: Call): Reply {
        val v = vehicle(call.id())
        rideOn(v)?.let { if (it.userId != call.user?.let(::uid)) throw Fail(409, 29, "This vehicle is in use") }
        call.point("position")?.let { p -> rideOn(v)?.let { move(it, p) } }
        return Reply.ok(vehicleJson(v))
    }

    private fun stationJson(s: JSONObject) = s.copy().apply {
        remove("chargerCount")
        put("slotsUsed", dockedAt(s).size)
        if (s.optInt("chargerCount") > 0) put("hasChargers", true)
    }
    fun stations(call: Call) = Reply.ok(page(near(stations.filter { s ->
        listOf("type", "deviceType").all { k -> call.q(k) == null || s.optString(k) == call.q(k) }
    }, call).map(::stationJson), call))

    fun station(call: Call): Reply {
        val s = byId(stations, call.id(), "station")
        val count = s.optInt("chargerCount")
        return Reply.ok(obj("id" to s.getLong("id"), "name" to s.getString("name"),
            "chargers" to obj("count" to count, "countUsed" to minOf(count, dockedAt(s).size)),
            "deviceBrand" to s.optJSONObject("deviceBrand"), "deviceTypeModel" to s.optJSONObject("deviceTypeModel")))
    }

    fun zones(call: Call): Reply {
        val type = call.q("deviceType")
        return Reply.ok(page(zones.filter { type == null || type in it.optJSONArray("deviceTypes").strings() }, call)
            .put("metaData", obj("filters" to seed.getJSONArray("zoneFilters"))))
    }

    fun zone(call: Call): Reply {
        val z = byId(zones, call.id(), "zone")
        return Reply.ok(obj("id" to z.getLong("id"), "name" to z.getString("name"), "returnFees" to z.optJSONArray("returnFees")?.takeIf { it.length() > 0 },
            "speedLimits" to z.optJSONArray("speedLimits")?.takeIf { it.length() > 0 },
            "rideRestrictions" to if (z.optJSONArray("rideRestrictions").objects().isEmpty()) null else restriction(z)))
    }

    // ---- D: rides

    /** Milliseconds since the start, and of them paused. */
    private fun tripMillis(r: Ride): Pair<Long, Long> {
        val end = r.end ?: now
        return end - r.start to r.pausedMillis + (r.pausedSince?.let { end - it } ?: 0)
    }
    private fun packageUse(r: Ride) = tripMillis(r).let { (total, paused) -> minOf((r.pkg?.available ?: 0) * 1000, total - paused) }
    /** Start price, plus each started interval of riding (less package time) and of pause at the tariff's prices. */
    private fun runningPrice(r: Ride): Double {
        val t = tariff(r.vehicle)
        val (total, paused) = tripMillis(r)
        val interval = t.getLong("interval") * 1000
        return money(t.optDouble("startPrice", 0.0) + ceilDiv(total - paused - packageUse(r), interval) * t.getDouble("price") +
            ceilDiv(paused, interval) * t.optDouble("pausedPrice", 0.0))
    }
    private fun trackLength(r: Ride) = r.track.zipWithNext { a, b -> meters(a, b) }.sum()
    /** The phone travels with the rider, so the positions it reports during a ride move the vehicle. */
    private fun move(r: Ride, p: DoubleArray) {
        if (r.end != null) return
        r.vehicle.put("position", position(p))
        if (r.track.isEmpty() || meters(r.track.last(), p) > 1) r.track += p
    }

    private fun rideJson(r: Ride) = obj("id" to r.id, "createdAt" to date(r.start), "start" to date(r.start), "end" to r.end?.let(::date),
        "duration" to tripMillis(r).first / 1000, "price" to if (r.end == null) runningPrice(r) else r.price,
        "trackLength" to trackLength(r).toInt(), "paused" to flag(r.pausedSince != null), "speedLimit" to r.speedLimit,
        "pricePackageAvailableDuration" to (r.pkg?.let { it.available - if (r.end == null) packageUse(r) / 1000 else 0 } ?: 0),
        "track" to if (r.track.size < 2) null else obj("geometry" to obj("type" to "LineString", "coordinates" to arr(r.track.map { arr(listOf(it[1], it[0])) }))),
        "bicycle" to vehicleJson(r.vehicle))

    private fun myRide(call: Call) = rides.firstOrNull { it.id == call.id() && it.userId == uid(call.me) } ?: throw Fail(404, 13, "No such ride")
    private fun myActiveRide(call: Call) = myRide(call).also { if (it.end != null) throw Fail(409, 7, "This ride has ended") }

    fun unlock(call: Call): Reply {
        val u = call.me
        val v = vehicle(call.id())
        val t = tariff(v)
        rideOn(v)?.let { throw Fail(409, if (it.userId == uid(u)) 9 else 29, "This vehicle is in use") }
        if (v.optBoolean("outOfService") || lowBattery(v)) throw Fail(405, 7, "This vehicle is unavailable")
        requireCategory(u, typeOf(v))
        if (rides.count { it.userId == uid(u) && it.end == null } >= seed.optInt("maxActiveRides", 1)) throw Fail(405, 11, "You have reached the limit of active rides")
        if (spendable(u) < t.optDouble("requiredCredit", 0.0)) throw Fail(405, 10, "Not enough credit")
        if (credit(u).optDouble("deposit", 0.0) < t.optDouble("requiredDeposit", 0.0)) throw Fail(405, 14, "Not enough deposit")
        val pkg = userPackages.firstOrNull {
            it.userId == uid(u) && it.to > now && it.available > 0 && it.product.getJSONObject("deviceType").optString("idString") == typeOf(v)
        }
        val ride = Ride(newId(), uid(u), v, now, pkg, call.json.optInt("speedLimit").takeIf { it > 0 })
        ride.track += pos(v)
        v.remove("stationId")
        rides += ride
        return Reply.ok(obj("id" to ride.id))
    }

    fun openBox(call: Call): Reply {
        val v = vehicle(call.id())
        val r = rideOn(v)?.takeIf { it.userId == uid(call.me) } ?: throw Fail(405, 7, "Open the box during your ride")
        if ("trunk" !in v.optJSONArray("sensors").strings()) throw Fail(405, 12, "This vehicle has no box")
        boxOpenUntil[v.getLong("id")] = now + 20_000
        return Reply.ok(obj("id" to r.id))
    }

    fun ring(call: Call): Reply {
        val v = vehicle(call.id())
        val max = v.optInt("ringCountMax")
        val done = ringsOf(v)
        if (max == 0 || done.size >= max) throw Fail(405, if (max == 0) 7 else 27, "No more rings now",
            obj("remainingTime" to (done.firstOrNull()?.let { (it + 600_000 - now) / 1000 } ?: 0)))
        done += now
        return Reply.ok(obj("remainingCount" to max - done.size, "remainingTime" to (done.first() + 600_000 - now) / 1000))
    }

    fun rides(call: Call): Reply {
        val state = call.q("state")
        call.point("position")?.let { p -> rides.filter { it.userId == uid(call.me) && it.end == null }.forEach { move(it, p) } }
        // As the app reads rides, "inactive" ones have not started (none here: an unlock starts the ride).
        return Reply.ok(page(rides.filter {
            it.userId == uid(call.me) && (state != "active" || it.end == null) && state != "inactive"
        }.sortedByDescending { it.start }.map(::rideJson), call))
    }

    fun ride(call: Call): Reply {
        val r = myRide(call)
        call.point("position")?.let { move(r, it) }
        return Reply.ok(rideJson(r))
    }

    fun pause(call: Call): Reply {
        val r = myActiveRide(call)
        if (r.pausedSince == null) r.pausedSince = now
        return Reply.ok(rideJson(r))
    }

    fun resume(call: Call): Reply {
        val r = myActiveRide(call)
        r.pausedSince?.let { r.pausedMillis += now - it }
        r.pausedSince = null
        return Reply.ok(rideJson(r))
    }

    fun endRide(call: Call): Reply {
        val r = myActiveRide(call)
        call.point("position")?.let { move(r, it) }
        if (zonesAt(pos(r.vehicle), typeOf(r.vehicle)).any { !restriction(it).getBoolean("parkingAllowed") })
            throw Fail(405, 7, "Parking is not allowed here")
        return Reply.ok(rideJson(finish(r)))
    }

    /** A bicycle's own lock, closed by the rider, ends its ride where it stands (tests call this for the rider's hand). */
    fun closeLock(vehicleId: Long) = synchronized(this) { rideOn(vehicle(vehicleId))?.let { finish(it).id } }

    private fun finish(r: Ride): Ride {
        val u = user(r.userId)
        val v = r.vehicle
        val price = runningPrice(r)
        val (total, paused) = tripMillis(r)
        r.pkg?.let { it.available -= ceilDiv(packageUse(r), 1000) }
        r.pausedSince?.let { r.pausedMillis += now - it }
        r.pausedSince = null
        r.end = now
        val fee = zonesAt(pos(v), typeOf(v)).map(::returnFee).firstOrNull { it > 0 } ?: 0.0
        r.price = money(price + fee)
        val length = trackLength(r)
        v.put("totalDistance", money(v.optDouble("totalDistance", 0.0) + length))
        if (v.has("battery")) v.put("battery", maxOf(0, v.getInt("battery") - (length / 250).toInt() - ((total - paused) / 300_000).toInt()))
        stations.firstOrNull {
            it.optString("type") == "dynamic" && it.optString("deviceType") == typeOf(v) && meters(pos(it), pos(v)) <= 50 && dockedAt(it).size < it.optInt("slots")
        }?.let { v.put("stationId", it.getLong("id")) }
        val item = obj("bicycle" to obj("name" to v.getString("name"), "deviceType" to v.getJSONObject("deviceType"), "deviceTypeModel" to v.optJSONObject("deviceTypeModel")))
        charge(u, price, "bicycle_ride", r.id, item)
        if (fee > 0) charge(u, fee, "bicycle_ride_return_fee", r.id, item)
        return r
    }

    /** The photos sent with a ride (tests read what the server received). */
    fun ridePhotos(rideId: Long): List<ByteArray> = synchronized(this) { rides.first { it.id == rideId }.photos.toList() }

    fun rideMedia(call: Call): Reply {
        val r = myRide(call)
        r.photos += call.files()
        return Reply.ok(obj("id" to r.id, "count" to r.photos.size))
    }

    // ---- E: issues

    fun issue(call: Call, target: String): Reply {
        val targetId = if (target == "vehicle") vehicle(call.id()).getLong("id") else byId(pbStations, call.id(), "station").getLong("id")
        fun json(text: String?) = try { text?.trim()?.takeIf { it.startsWith("{") }?.let(::JSONObject) } catch (e: Exception) { null }
        val id = newId()
        issues += obj("id" to id, "userId" to uid(call.me), "target" to target, "targetId" to targetId, "createdAt" to date(now),
            "parts" to json(call.text("parts")), "position" to json(call.text("position")), "description" to call.text("description"),
            "photos" to call.files().size)
        photos["issue:$id"] = call.files()
        return Reply.ok(obj("id" to id))
    }

    // ---- F: power banks

    private fun banks(s: JSONObject) = s.getJSONArray("powerbanks")
    private fun pbStationJson(s: JSONObject) = s.copy().apply {
        remove("powerbanks"); remove("qr")
        put("slotsUsedCount", banks(s).length())
        put("releaseDisabled", banks(s).length() == 0)
    }
    private fun loanPrice(l: Loan): Double {
        val price = l.station.getJSONArray("prices").getJSONObject(0)
        return money(ceilDiv(maxOf(1, ((l.end ?: now) - l.start) / 1000), price.getLong("priceTimeInterval")) * price.getDouble("amount"))
    }
    private fun loanJson(l: Loan) = obj("id" to l.id, "createdAt" to date(l.start), "start" to date(l.start), "end" to l.end?.let(::date),
        "duration" to ((l.end ?: now) - l.start) / 1000, "price" to if (l.end == null) loanPrice(l) else l.price,
        "powerbank" to l.powerbank.copy().put("capacityPercentage", l.powerbank.optInt("capacityCurrent") * 100 / maxOf(1, l.powerbank.optInt("capacity"))))

    fun pbStations(call: Call) = Reply.ok(page(near(pbStations, call).map(::pbStationJson), call))
    fun pbStation(call: Call) = Reply.ok(pbStationJson(byId(pbStations, call.id(), "station")))

    fun release(call: Call): Reply {
        val u = call.me
        val s = byId(pbStations, call.id(), "station")
        requireCategory(u, "powerbank")
        if (banks(s).length() == 0) throw Fail(405, 7, "No power bank in this station")
        if (loans.count { it.userId == uid(u) && it.end == null } >= seed.optInt("maxActiveLoans", 2)) throw Fail(405, 11, "You have reached the limit of loans")
        if (spendable(u) < s.optDouble("requiredCredit", 0.0)) throw Fail(405, 10, "Not enough credit")
        if (credit(u).optDouble("deposit", 0.0) < s.optDouble("requiredDeposit", 0.0)) throw Fail(405, 14, "Not enough deposit")
        val fullest = banks(s).objects().withIndex().maxByOrNull { it.value.optInt("capacityCurrent") }!!.index
        val loan = Loan(newId(), uid(u), banks(s).remove(fullest) as JSONObject, s, now)
        loans += loan
        return Reply.ok(obj("id" to loan.id))
    }

    /** Ends a loan as if the power bank were put back into a station (the app has no call for this). */
    fun returnPowerBank(loanId: Long, stationId: Long? = null) = synchronized(this) {
        val l = loans.first { it.id == loanId && it.end == null }
        l.end = now
        l.price = loanPrice(l)
        banks(stationId?.let { byId(pbStations, it, "station") } ?: l.station).put(l.powerbank)
        charge(user(l.userId), l.price, "powerbank_loan", l.id, obj("powerbank" to obj("name" to l.powerbank.optString("name"))))
    }

    fun loans(call: Call): Reply {
        val state = call.q("state")
        // As the app sorts loans: "inactive" ones have not started (none here: a release starts
        // the loan), "active" ones run, and the list without a state is the history of ended ones.
        return Reply.ok(page(loans.filter {
            it.userId == uid(call.me) && when (state) { "active" -> it.end == null; "inactive" -> false; else -> it.end != null }
        }.sortedByDescending { it.start }.map(::loanJson), call))
    }
    fun loan(call: Call) = Reply.ok(loanJson(byId(loans.filter { it.userId == uid(call.me) }, call.id(), "loan") { it.id }))

    // ---- H: public parking

    private fun cityRef(id: Long?) = byId(pCities, id, "city").let { obj("id" to it.getLong("id"), "name" to it.getString("name"), "default" to flag(it.optBoolean("default"))) }
    private fun operatorRef(o: JSONObject) = obj("id" to o.getLong("id"), "name" to o.getString("name"), "logo" to o.optString("logo"),
        "themeColorPrimary" to o.optString("themeColorPrimary").ifEmpty { null }, "themeColorSecondary" to o.optString("themeColorSecondary").ifEmpty { null })
    private fun zoneOperator(z: JSONObject) = byId(pOperators, z.getLong("operatorId"), "operator")
    private fun zoneRef(z: JSONObject) = obj("id" to z.getLong("id"), "name" to z.getString("name"),
        "operator" to operatorRef(zoneOperator(z)), "city" to cityRef(z.getLong("cityId")))
    private fun pZoneJson(z: JSONObject) = z.copy().put("city", cityRef(z.getLong("cityId"))).put("operator", operatorRef(zoneOperator(z)))
    private fun freeTicket(u: JSONObject?, category: String, ticketId: Long) = u?.getJSONArray("freeTickets")?.objects()
        ?.firstOrNull { it.optString("category") == category && it.optLong("ticketId") == ticketId && it.optInt("amount") > 0 }
    /** A fixed-time ticket is valid from its start to its end time today (tomorrow once today's has passed). */
    private fun fixedRange(t: JSONObject): Pair<Long, Long> {
        val day = dayStart(now)
        val range = day + clockTime(t.getString("startTime")) to day + clockTime(t.getString("endTime"))
        return if (range.second > now) range else range.first + DAY to range.second + DAY
    }
    /** remainingCount: how many of the ticket one order may hold, the free ones left, else the ticket's maxCount (10 when unset). */
    private fun pTicketJson(t: JSONObject, u: JSONObject?): JSONObject {
        val z = byId(pZones, t.getLong("zoneId"), "zone")
        val fixed = t.optString("type") == "fixed_time_range"
        val range = if (fixed) fixedRange(t) else null
        val free = freeTicket(u, "public_parking", t.getLong("id"))?.optInt("amount") ?: 0
        return obj("id" to t.getLong("id"), "name" to t.getString("name"), "description" to t.optString("description"), "price" to t.getDouble("price"),
            "operator" to operatorRef(zoneOperator(z)), "city" to cityRef(z.getLong("cityId")), "zone" to zoneRef(z),
            "interval" to (range?.let { (it.second - it.first) / 1000 } ?: t.getLong("interval")), "default" to flag(t.optBoolean("default")),
            "freeTicketCount" to free, "remainingCount" to if (free > 0) free else t.optInt("maxCount", 10), "from" to range?.first?.let(::date), "to" to range?.second?.let(::date),
            "type" to t.optString("type"))
    }
    private fun myVehicles(u: JSONObject) = u.getJSONArray("parkingVehicles").objects()
    private fun myVehicle(call: Call) = byId(myVehicles(call.me), call.id(), "vehicle")
    private fun parkingVehicleJson(v: JSONObject) = obj("id" to v.getLong("id"), "code" to v.getString("code"), "description" to v.optString("description").ifEmpty { null },
        "default" to flag(v.optBoolean("default")), "city" to cityRef(v.optLong("cityId").takeIf { it > 0 } ?: pCities.first { it.optBoolean("default") }.getLong("id")))

    fun parkingCities(call: Call) = Reply.ok(page(near(pCities, call, "position").map { cityRef(it.getLong("id")) }, call))
    fun parkingCity(call: Call) = Reply.ok(cityRef(call.id()))
    fun parkingOperators(call: Call): Reply {
        val city = call.qLong("cityId")
        return Reply.ok(page(pOperators.filter { city == null || city in it.optJSONArray("cityIds").strings().map(String::toLong) }.map(::operatorRef), call))
    }
    fun parkingOperator(call: Call) = Reply.ok(operatorRef(byId(pOperators, call.id(), "operator")))
    /** The app asks for zones with operatorId=0 until an operator is chosen: 0 filters nothing. */
    fun parkingZones(call: Call) = Reply.ok(page(near(pZones.filter {
        (call.qLong("cityId") ?: it.getLong("cityId")) == it.getLong("cityId") && (call.qLong("operatorId")?.takeIf { o -> o > 0 } ?: it.getLong("operatorId")) == it.getLong("operatorId")
    }, call, "position").map(::pZoneJson), call))
    fun parkingZone(call: Call) = Reply.ok(pZoneJson(byId(pZones, call.id(), "zone")))
    fun parkingTickets(call: Call) = Reply.ok(page(pTickets.filter { t ->
        val z = byId(pZones, t.getLong("zoneId"), "zone")
        (call.qLong("zoneId") ?: z.getLong("id")) == z.getLong("id") && (call.qLong("cityId") ?: z.getLong("cityId")) == z.getLong("cityId") &&
            (call.qLong("operatorId") ?: z.getLong("operatorId")) == z.getLong("operatorId")
    }.map { pTicketJson(it, call.me) }, call))
    fun parkingTicket(call: Call) = Reply.ok(pTicketJson(byId(pTickets, call.id(), "ticket"), call.me))

    fun parkingVehicles(call: Call) = Reply.ok(page(myVehicles(call.me).map(::parkingVehicleJson), call))
    fun parkingVehicle(call: Call) = Reply.ok(parkingVehicleJson(myVehicle(call)))
    private fun plate(text: String) = text.uppercase().filter { it.isLetterOrDigit() }
    private fun saveParkingVehicle(call: Call, v: JSONObject) {
        val code = plate(call.json.optString("code"))
        if (code.isEmpty()) throw Fail(400, 3, "The licence plate is missing")
        if (myVehicles(call.me).any { it !== v && plate(it.getString("code")) == code }) throw Fail(409, 20, "This vehicle is already in your garage")
        val city = call.json.optLong("cityId").takeIf { it > 0 }?.also { cityRef(it) }
        v.put("code", code).put("description", call.json.optString("description", v.optString("description"))).put("cityId", city ?: v.optLong("cityId"))
    }
    fun addParkingVehicle(call: Call): Reply {
        val v = obj("id" to newId(), "default" to flag(myVehicles(call.me).isEmpty()))
        saveParkingVehicle(call, v)
        call.me.getJSONArray("parkingVehicles").put(v)
        return Reply.ok(parkingVehicleJson(v))
    }
    fun editParkingVehicle(call: Call): Reply = myVehicle(call).let { saveParkingVehicle(call, it); Reply.ok(parkingVehicleJson(it)) }
    fun deleteParkingVehicle(call: Call): Reply {
        val v = myVehicle(call)
        call.me.put("parkingVehicles", arr(myVehicles(call.me).filter { it !== v }))
        return Reply.ok()
    }

    /** Buys tickets: a free ticket of the type first, else credit; the order's validity comes from the ticket. */
    fun parkingOrder(call: Call): Reply {
        val u = call.me
        requireCategory(u, "public_parking")
        val code = plate(call.json.optString("vehicleCode"))
        val items = call.json.optJSONArray("tickets").objects()
        if (code.isEmpty() || items.isEmpty()) throw Fail(400, 3, "The vehicle or the ticket is missing")
        class Item(val ticket: JSONObject, val from: Long, val to: Long, val price: Double, val free: JSONObject?)
        val planned = items.map { item ->
            val t = byId(pTickets, item.optLong("id"), "ticket")
            val fixed = t.optString("type") == "fixed_time_range"
            val quantity = maxOf(1, item.optInt("quantity", 1))
            val (from, to) = if (fixed) (parseDate(item.optString("from")) to parseDate(item.optString("to")))
                .let { (f, e) -> if (f != null && e != null && e > now) f to e else fixedRange(t) }
            else now to now + t.getLong("interval") * 1000 * quantity
            val free = freeTicket(u, "public_parking", t.getLong("id"))
            Item(t, from, to, if (free != null) 0.0 else money(t.getDouble("price") * if (fixed) 1 else quantity), free)
        }
        if (spendable(u) < planned.sumOf { it.price }) throw Fail(405, 10, "Not enough credit")
        val ids = planned.map { item ->
            val z = byId(pZones, item.ticket.getLong("zoneId"), "zone")
            item.free?.let { it.put("amount", it.getInt("amount") - 1) }
            val o = Order(newId(), uid(u), "public_parking", item.ticket, item.price, now, item.from, item.to, code, null, zoneOperator(z), z)
            orders += o
            charge(u, o.price, "public_parking_order", o.id, obj("name" to "${item.ticket.getString("name")}, ${z.getString("name")}, $code"))
            o.id
        }
        return Reply.ok(obj("ids" to arr(ids)))
    }

    private fun identifier(o: Order) = (if (o.category == "public_parking") "P" else "T") + "%07d".format(o.id)
    private fun qr(o: Order) = "${o.category}:${identifier(o)}:${o.vehicleCode ?: o.userId}:${o.validTo / 1000}"
    private fun sourceName(source: String?): String? = when (source?.substringBefore(':')) {
        "stop" -> tStops.firstOrNull { it.getLong("id").toString() == source.substringAfter(':') }?.getString("name")
        "vehicle" -> tVehicles.firstOrNull { it.getLong("id").toString() == source.substringAfter(':') }?.let { "Line ${line(it).getString("name")}, vehicle ${it.getLong("id")}" }
        else -> null
    }
    private fun orderJson(o: Order): JSONObject {
        val json = obj("id" to o.id, "price" to o.price, "createdAt" to date(o.createdAt), "validFrom" to date(o.validFrom), "validTo" to date(o.validTo),
            "validity" to maxOf(0, (o.validTo - maxOf(now, o.validFrom)) / 1000), "validityDelay" to if (o.validFrom > now) (o.validFrom - now) / 1000 else -1,
            "identifier" to identifier(o), "qrContent" to qr(o),
            "sourceName" to sourceName(o.source), "bonuses" to JSONArray())
        return if (o.category == "public_parking") json.put("ticket", pTicketJson(o.ticket, null)).put("vehicleCode", o.vehicleCode)
            .put("zone", zoneRef(o.zone!!)).put("city", cityRef(o.zone.getLong("cityId"))).put("operator", operatorRef(o.operator))
        else json.put("ticket", tTicketJson(o.ticket, null)).put("source", o.source)
    }
    private fun myOrders(call: Call, category: String?) = orders.filter { o ->
        o.userId == uid(call.me) && (category == null || o.category == category) &&
            when (call.q("state")) { "available" -> o.validTo > now; "history" -> o.validTo <= now; else -> true }
    }.sortedByDescending { it.createdAt }
    fun orders(call: Call, category: String) = Reply.ok(page(myOrders(call, category).map(::orderJson), call))
    fun order(call: Call, category: String) = Reply.ok(orderJson(byId(orders.filter { it.userId == uid(call.me) && it.category == category }, call.id(), "order") { it.id }))

    // ---- I: public transport

    private fun line(v: JSONObject) = byId(tLines, v.getLong("lineId"), "line")
    private fun lineStops(l: JSONObject) = l.getJSONArray("stops").objects()
    /** Where a vehicle is on its line: trips run back to back (plus a layover) from its phase, all day. */
    private fun trip(v: JSONObject): Pair<Long, Long> {
        val l = line(v)
        val duration = lineStops(l).last().getLong("offset")
        val secondsOfDay = (now - dayStart(now)) / 1000
        val elapsed = Math.floorMod(secondsOfDay - v.optLong("phase"), duration + l.optLong("layover", 120))
        return secondsOfDay - elapsed to minOf(elapsed, duration)
    }
    private fun tVehicleJson(v: JSONObject): JSONObject {
        val l = line(v)
        val stops = lineStops(l)
        val elapsed = trip(v).second
        val i = maxOf(0, stops.indexOfLast { it.getLong("offset") <= elapsed }.coerceAtMost(stops.size - 2))
        val a = pos(byId(tStops, stops[i].getLong("id"), "stop"))
        val b = pos(byId(tStops, stops[i + 1].getLong("id"), "stop"))
        val f = ((elapsed - stops[i].getLong("offset")).toDouble() / maxOf(1, stops[i + 1].getLong("offset") - stops[i].getLong("offset"))).coerceIn(0.0, 1.0)
        return obj("id" to v.getLong("id"), "line" to l.getString("name"), "type" to obj("id" to l.getLong("typeId"), "name" to l.getString("deviceType")),
            "position" to position(doubleArrayOf(a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f)), "delay" to v.optLong("delay"))
    }
    private fun stopJson(s: JSONObject) = obj("id" to s.getLong("id"), "name" to s.getString("name"), "position" to s.getJSONObject("position"))
    /** A stop's departures by hour and minute for one line, from the line's first to last trip at [headway] seconds. */
    private fun departures(l: JSONObject, offset: Long, headway: Long, request: Boolean): JSONObject {
        val hours = JSONObject()
        var t = clockTime(l.getString("first")) / 1000 + offset
        while (t <= clockTime(l.getString("last")) / 1000 + offset) {
            val hour = "%02d".format(t / 3600 % 24)
            val minutes = hours.optJSONObject(hour) ?: JSONObject().also { hours.put(hour, it) }
            minutes.put("%02d".format(t / 60 % 60), arr(listOfNotNull(if (request) "x" else null)))
            t += headway
        }
        return hours
    }

    fun tStops(call: Call) = Reply.ok(page(near(tStops, call).map(::stopJson), call))
    fun tStop(call: Call): Reply {
        val s = byId(tStops, call.id(), "stop")
        val lines = tLines.mapNotNull { l ->
            lineStops(l).firstOrNull { it.getLong("id") == s.getLong("id") }?.let { stop ->
                val headway = l.getLong("headway")
                val request = stop.optBoolean("request")
                obj("name" to l.getString("name"), "deviceType" to l.getString("deviceType"), "destination" to l.getString("destination"),
                    "codes" to arr(listOfNotNull(if (request) "x" else null)),
                    "times" to obj("work" to departures(l, stop.getLong("offset"), headway, request), "free" to departures(l, stop.getLong("offset"), headway * 2, request)))
            }
        }
        return Reply.ok(stopJson(s).put("timeTable", arr(listOf(obj("codes" to obj("x" to obj("iso_code" to "x", "description" to "Stops on request")), "lines" to arr(lines))))))
    }
    fun tVehicles(call: Call) = Reply.ok(page(tVehicles.map(::tVehicleJson).filter { inBox(pos(it), call.numbers("bbox")) }, call))
    fun tVehicle(call: Call): Reply {
        val v = byId(tVehicles, call.id(), "vehicle")
        val l = line(v)
        return Reply.ok(tVehicleJson(v).put("timeTable", obj("tripTime" to trip(v).first, "direction" to l.getString("destination"),
            "stops" to arr(lineStops(l).map { s ->
                obj("id" to s.getLong("id"), "name" to byId(tStops, s.getLong("id"), "stop").getString("name"), "time" to s.getLong("offset"), "request" to flag(s.optBoolean("request")))
            }))))
    }

    fun tOperators(call: Call) = Reply.ok(page(tOperators.map(::operatorRef), call))
    private fun benefits(u: JSONObject, operatorId: Long) =
        u.getJSONArray("benefits").objects().filter { it.getLong("operatorId") == operatorId && it.getLong("validTo") > now }
    fun tAccount(call: Call): Reply {
        val u = call.me
        val o = byId(tOperators, call.qLong("operatorId"), "operator")
        return Reply.ok(obj("firstName" to u.optString("firstName"), "lastName" to u.optString("lastName"), "benefits" to arr(benefits(u, o.getLong("id")).map {
            it.copy().put("validFrom", date(it.getLong("validFrom"))).put("validTo", date(it.getLong("validTo")))
        })))
    }
    /** A ticket that needs a benefit (e.g. a student card) is disabled until such a benefit is paired. */
    private fun tTicketJson(t: JSONObject, u: JSONObject?): JSONObject = t.copy().apply {
        val needs = t.optLong("benefitTypeId")
        if (u != null && needs > 0 && benefits(u, t.getLong("operatorId")).none { it.getJSONObject("type").getLong("id") == needs }) put("disabled", true)
        put("freeTicketCount", freeTicket(u, "public_transport", t.getLong("id"))?.optInt("amount") ?: 0)
    }
    fun tTickets(call: Call): Reply {
        val o = byId(tOperators, call.id(), "operator")
        return Reply.ok(page(tTickets.filter { it.getLong("operatorId") == o.getLong("id") }.map { tTicketJson(it, call.me) }, call))
    }

    fun tOrder(call: Call): Reply {
        val u = call.me
        val o = byId(tOperators, call.id(), "operator")
        requireCategory(u, "public_transport")
        val items = call.json.optJSONArray("tickets").objects().ifEmpty { throw Fail(400, 3, "No ticket was chosen") }
        val planned = items.flatMap { item ->
            val t = byId(tTickets.filter { it.getLong("operatorId") == o.getLong("id") }, item.optLong("id"), "ticket")
            if (tTicketJson(t, u).has("disabled")) throw Fail(409, 30, "This ticket cannot be bought")
            List(maxOf(1, item.optInt("quantity", 1))) { t }
        }
        var free = 0
        val prices = planned.map { t -> if (freeTicket(u, "public_transport", t.getLong("id"))?.optInt("amount")?.let { it > free } == true) { free++; 0.0 } else t.getDouble("price") }
        if (spendable(u) < prices.sum()) throw Fail(405, 10, "Not enough credit")
        val source = call.json.optString("source").ifEmpty { null }
        val ids = planned.zip(prices).map { (t, price) ->
            if (price == 0.0) freeTicket(u, "public_transport", t.getLong("id"))?.let { it.put("amount", it.getInt("amount") - 1) }
            val order = Order(newId(), uid(u), "public_transport", t, price, now, now, now + t.getLong("interval") * 1000, null, source, o, null)
            orders += order
            charge(u, price, "public_transport_order", order.id, obj("name" to "${t.getString("name")}, ${o.getString("name")}"))
            order.id
        }
        return Reply.ok(obj("ids" to arr(ids)))
    }

    fun tPair(call: Call): Reply {
        val u = call.me
        val o = byId(tOperators, call.id(), "operator")
        requireCategory(u, "public_transport")
        val source = call.json.optString("source")
        val card = tCards.firstOrNull { it.getString("source") == source && it.getLong("operatorId") == o.getLong("id") }
            ?: throw Fail(409, 29, "This card is not known to ${o.getString("name")}")
        if (benefits(u, o.getLong("id")).any { it.optString("qrContent") == source }) throw Fail(409, 29, "This card is already paired")
        val type = card.getJSONObject("type")
        u.getJSONArray("benefits").put(obj("operatorId" to o.getLong("id"), "type" to type, "validFrom" to now, "validTo" to now + card.getLong("validDays") * DAY,
            "qrContent" to source, "ownerName" to "${u.optString("firstName")} ${u.optString("lastName")}",
            "ticketTypes" to arr(tTickets.filter { it.optLong("benefitTypeId") == type.getLong("id") }.map { obj("id" to it.getLong("id"), "name" to it.getString("name")) })))
        return Reply.ok()
    }

    fun ticketOrders(call: Call) = Reply.ok(page(myOrders(call, null).map { o ->
        obj("id" to o.id, "category" to category(o.category), "identifier" to identifier(o), "qrContent" to qr(o),
            "operator" to operatorRef(o.operator), "ticket" to obj("id" to o.ticket.getLong("id"), "type" to o.ticket.optJSONObject("type"),
                "name" to o.ticket.getString("name"), "interval" to (o.validTo - o.validFrom) / 1000),
            "price" to o.price, "createdAt" to date(o.createdAt), "validFrom" to date(o.validFrom), "validTo" to date(o.validTo),
            "validity" to maxOf(0, (o.validTo - maxOf(now, o.validFrom)) / 1000))
    }, call))

    // ---- J: account, payments, transactions

    private fun documentJson(d: JSONObject): JSONObject {
        val submitted = d.optLong("submittedAt")
        val state = d.optString("state").ifEmpty { if (now - submitted >= seed.optLong("documentReviewSeconds", 60) * 1000) "approved" else "pending" }
        return obj("type" to d.getString("type"), "createdAt" to (d.optString("createdAt").ifEmpty { date(submitted) }), "state" to state, "stateReason" to d.optString("stateReason"))
    }

    fun account(call: Call): Reply {
        val u = call.me
        val c = credit(u)
        return Reply.ok(obj("firstName" to u.optString("firstName"), "lastName" to u.optString("lastName"), "phone" to u.optString("phone"),
            "email" to u.optString("email"), "customerKey" to "C%06d".format(uid(u)),
            "credit" to obj("total" to money(spendable(u)), "types" to arr((creditTypes.keys + c.keys().asSequence()).distinct().map { obj("name" to it, "amount" to c.optDouble(it, 0.0)) })),
            "creditRequirements" to arr(vehicles.distinctBy { it.getJSONObject("deviceType").getLong("id") }.map { v -> val t = byId(tariffs, v.getLong("tariffId"), "tariff")
                obj("deviceType" to obj("id" to v.getJSONObject("deviceType").getLong("id")), "deposit" to t.optDouble("requiredDeposit", 0.0), "credit" to t.optDouble("requiredCredit", 0.0)) }),
            "priceGroup" to obj("idString" to u.optString("priceGroup", "standard")),
            "documents" to arr(u.getJSONArray("documents").objects().map(::documentJson)),
            "activeApplicationCategories" to u.getJSONArray("activeApplicationCategories"),
            "requirements" to arr(listOfNotNull(if (u.optString("phone").isEmpty()) "phone" else null, if (u.has("billingInformation")) null else "billing_information")),
            "billingInformation" to u.optJSONObject("billingInformation"), "consents" to u.getJSONArray("consents"), "debug" to u.optInt("debug"),
            "freeTickets" to arr(u.getJSONArray("freeTickets").objects().filter { it.optInt("amount") > 0 }.map { f ->
                val t = if (f.getString("category") == "public_parking") pTicketJson(byId(pTickets, f.getLong("ticketId"), "ticket"), u)
                else tTicketJson(byId(tTickets, f.getLong("ticketId"), "ticket"), u)
                obj("category" to category(f.getString("category")), "ticket" to t, "amount" to f.getInt("amount"))
            }),
            "developmentServers" to (u.optJSONArray("developmentServers") ?: seed.optJSONArray("developmentServers"))))
    }

    fun accountAction(call: Call): Reply {
        val u = call.me
        val j = call.json
        val phone = phoneOf(j.optString("phone"))
        return when (j.optString("action")) {
            "billingInformation" -> {
                val info = obj("address" to j.optString("address").trim(), "postalCode" to j.optString("postalCode").trim(), "city" to j.optString("city").trim(),
                    "cityId" to j.optString("cityId"), "country" to j.optString("country").trim())
                if (listOf("address", "postalCode", "city", "country").any { info.optString(it).isEmpty() }) throw Fail(400, 3, "The billing address is incomplete")
                Reply.ok(obj("verificationIdentifier" to startProcessing { u.put("billingInformation", info) }))
            }
            "billingInformationStatus" -> poll(j.optString("verificationIdentifier"))
            "phoneVerification" -> {
                validPhone(phone)
                if (byPhone(phone)?.let { it !== u } == true) throw Fail(409, 21, "This number is already registered")
                sendCode("phone", phone)
            }
            "phoneVerificationCode" -> {
                if (byPhone(phone)?.let { it !== u } == true) throw Fail(409, 2, "This number is already registered")
                checkCode("phone", phone, j.optString("verificationCode"))
                Reply.ok()
            }
            "phoneUpdate" -> {
                checkCode("phone", phone, j.optString("verificationCode"))
                u.put("phone", phone)
                codes.remove("phone:$phone")
                Reply.ok()
            }
            else -> throw Fail(400, 3, "Unknown action")
        }
    }

    fun documents(call: Call): Reply {
        val u = call.me
        val type = call.text("type")?.trim().orEmpty().ifEmpty { throw Fail(400, 3, "The document type is missing") }
        if (!u.has("billingInformation")) throw Fail(405, 3, "Billing information is missing")
        val kept = u.getJSONArray("documents").objects().filter { it.getString("type") != type }
        u.put("documents", arr(kept + obj("type" to type, "submittedAt" to now, "number" to call.text("description"),
            "categoryIdString" to call.text("categoryIdString"), "photos" to call.files().size)))
        photos["document:${uid(u)}:$type"] = call.files()
        return Reply.ok(obj("type" to type, "state" to "pending"))
    }

    fun cancel(call: Call): Reply {
        val u = call.me
        u.put("cancelled", obj("at" to date(now), "description" to call.json.optString("description"), "feedback" to call.json.opt("feedback")))
        revoke(uid(u))
        return Reply.ok()
    }

    fun cancellationReasons(call: Call) = Reply.ok(page(seed.getJSONArray("cancellationReasons").objects(), call))

    /** The IBAN's mod-97 check; a Slovak IBAN's bank code also gives the expected SWIFT code. */
    fun iban(call: Call): Reply {
        val iban = call.json.optString("iban").uppercase().filter { it.isLetterOrDigit() }
        val swift = call.json.optString("swift").uppercase().filter { it.isLetterOrDigit() }
        val ibanOk = Regex("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}").matches(iban) &&
            BigInteger((iban.drop(4) + iban.take(4)).map { if (it.isDigit()) "$it" else "${it - 'A' + 10}" }.joinToString("")).mod(BigInteger.valueOf(97)) == BigInteger.ONE
        val hint = if (ibanOk && iban.startsWith("SK")) seed.getJSONObject("bankCodes").optString(iban.substring(4, 8)).ifEmpty { null } else null
        val swiftOk = Regex("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?").matches(swift) && (hint == null || swift.startsWith(hint))
        return Reply.ok(obj("iban" to ibanOk, "swift" to swiftOk, "swiftHint" to hint))
    }

    fun payment(call: Call): Reply {
        val u = call.me
        val amounts = call.json.optJSONArray("credit").objects().associate { it.optString("name") to it.optDouble("amount", 0.0) }
        val product = call.json.optLong("pricePackageId").takeIf { it > 0 }?.let { byId(packages, it, "price package") }
        val credit = amounts["default"] ?: 0.0
        val deposit = amounts["deposit"] ?: 0.0
        if (credit < 0 || deposit < 0 || (credit == 0.0 && deposit == 0.0 && product == null)) throw Fail(400, 3, "Nothing to pay")
        val limits = settings.getJSONObject("creditSettings")
        if (product == null && credit > 0 && (credit < limits.getDouble("min") || credit > limits.getDouble("max"))) throw Fail(400, 8, "The amount is outside the allowed range")
        val key = token(16)
        payments[key] = Payment(uid(u), credit, deposit, product)
        return Reply.ok(obj("url" to "$base/payment/$key"))
    }

    /** The payment page: paying credits the account (once), then it redirects with Result=OK. */
    fun paymentPage(call: Call): Reply {
        val key = call.params.getValue("key")
        val p = payments[key] ?: return Reply.redirect("$base/payment/$key/result?Result=FAIL")
        if (!p.done) {
            p.done = true
            val u = user(p.userId)
            if (p.credit > 0) book(u, "default", p.credit, "card", newId(), null)
            if (p.deposit > 0) book(u, "deposit", p.deposit, "card", newId(), null)
            p.product?.let { buyPackage(u, it, it.getDouble("price"), "price_package", byCard = true) }
        }
        return Reply.redirect("$base/payment/$key/result?Result=OK")
    }
    fun paymentResult(call: Call) = if (call.q("Result") == "OK") Reply.html(200, "Payment accepted", "<p>You can return to the app.</p>")
        else Reply.html(200, "Payment failed", "<p>No money was taken.</p>")

    private fun myTransactions(call: Call) = transactions.filter { it.first == uid(call.me) }.map { it.second }.reversed()
    fun transactions(call: Call) = Reply.ok(page(myTransactions(call), call))
    fun transaction(call: Call) = Reply.ok(byId(myTransactions(call), call.id(), "transaction"))

    fun contracts(call: Call): Reply {
        val accepted = call.json.optJSONArray("accept").strings()
        call.me.put("contracts", arr((call.me.optJSONArray("contracts").strings() + accepted).distinct()))
        return Reply.ok()
    }

    // ---- K: price packages

    private fun validity(p: JSONObject): Pair<Long, Long> = if (p.has("duration"))
        now to now + p.getLong("duration") * (p.getJSONObject("durationTimeIntervalType").optString("factor").toLongOrNull() ?: 86_400) * 1000
    else maxOf(now, parseDate(p.optString("from")) ?: now) to (parseDate(p.optString("to")) ?: now)

    private fun buyPackage(u: JSONObject, product: JSONObject, price: Double, reference: String, byCard: Boolean = false): UserPackage {
        val (from, to) = validity(product)
        val up = UserPackage(newId(), uid(u), product, from, to, price, now)
        userPackages += up
        if (!byCard) charge(u, price, reference, up.id, obj("name" to product.optString("name")))
        return up
    }
    private fun userPackageJson(p: UserPackage) = obj("id" to p.id, "from" to date(p.from), "to" to date(p.to), "createdAt" to date(p.createdAt),
        "price" to p.price, "pricePackageAvailableDuration" to p.available, "deviceBrand" to p.product.optJSONObject("deviceBrand"),
        "pricePackage" to obj("id" to p.product.optLong("id"), "name" to p.product.optString("name"), "description" to p.product.optString("description"),
            "deviceType" to p.product.optJSONObject("deviceType"), "timeRestriction" to p.product.optLong("timeRestriction"),
            "requirement" to p.product.optJSONObject("requirement"), "deviceBrand" to p.product.optJSONObject("deviceBrand")))

    fun pricePackages(call: Call) = Reply.ok(page(packages, call))

    fun orderPackage(call: Call): Reply {
        val u = call.me
        val product = byId(packages, call.id(), "price package")
        val requirement = product.optJSONObject("requirement") ?: JSONObject()
        if (spendable(u) < product.getDouble("price") + requirement.optDouble("credit", 0.0)) throw Fail(406, 10, "Not enough credit")
        if (credit(u).optDouble("deposit", 0.0) < requirement.optDouble("deposit", 0.0)) throw Fail(406, 14, "Not enough deposit")
        return Reply.ok(obj("id" to buyPackage(u, product, product.getDouble("price"), "price_package").id))
    }

    fun userPackages(call: Call): Reply {
        val state = call.q("state")
        return Reply.ok(page(userPackages.filter {
            it.userId == uid(call.me) && (state != "active" || it.to > now) && (state != "history" || it.to <= now)
        }.sortedByDescending { it.createdAt }.map(::userPackageJson), call))
    }
    fun userPackage(call: Call) = Reply.ok(userPackageJson(byId(userPackages.filter { it.userId == uid(call.me) }, call.id(), "price package") { it.id }))

    // ---- L: vouchers

    private fun voucher(call: Call) = vouchers.firstOrNull { it.getString("code").equals(call.params.getValue("code"), true) }
        ?: throw Fail(404, 13, "No such voucher")
    fun voucherInfo(call: Call) = Reply.ok(voucher(call))

    fun redeem(call: Call): Reply {
        val u = call.me
        val v = voucher(call)
        if (now < (parseDate(v.optString("from")) ?: 0)) throw Fail(400, 25, "This voucher is not valid yet")
        if (now > (parseDate(v.optString("to")) ?: Long.MAX_VALUE)) throw Fail(400, 24, "This voucher has expired")
        val users = redeemed.getOrPut(v.getString("code")) { HashSet() }
        if (v.optInt("remainingUsageCount") <= 0 || uid(u) in users) throw Fail(405, 27, "This voucher cannot be used again")
        val value = v.getJSONArray("values").getJSONObject(0)
        val reference = newId()
        when {
            value.has("pricePackage") -> buyPackage(u, value.getJSONObject("pricePackage"), 0.0, "voucher")
            else -> book(u, "bonus", v.optDouble("amount", 0.0), "voucher", reference, obj("name" to v.getString("code")))
        }
        users += uid(u)
        v.put("remainingUsageCount", v.getInt("remainingUsageCount") - 1)
        return Reply.ok(obj("code" to v.getString("code")))
    }

    // ---- N: vending machines

    private fun productJson(p: JSONObject) = obj("id" to p.getLong("id"), "name" to p.getString("name"), "price" to p.getDouble("price"),
        "image" to p.optString("image"), "stock" to p.optInt("stock"))

    fun vend(call: Call): Reply {
        val u = call.me
        val m = byId(machines, call.id("machine"), "vending machine")
        val p = byId(m.getJSONArray("products").objects(), call.id("product"), "product")
        requireCategory(u, "vending_machine")
        if (p.optInt("stock") <= 0) throw Fail(409, 30, "This product is sold out")
        val price = p.getDouble("price")
        if (spendable(u) < price) throw Fail(405, 10, "Not enough credit")
        p.put("stock", p.getInt("stock") - 1)
        val id = newId()
        vendingOrders += obj("id" to id, "userId" to uid(u), "machineId" to m.getLong("id"), "productId" to p.getLong("id"), "price" to price, "createdAt" to date(now))
        charge(u, price, "vending_machine_order", id, obj("machine" to obj("name" to m.getString("name")),
            "product" to obj("name" to p.getString("name"), "image" to p.optString("image")), "price" to price, "createdAt" to date(now)))
        return Reply.ok(obj("id" to id))
    }

    // ---- pages outside /api: images named in the JSON and web pages

    /** A round PNG icon whose colour comes from its name (brand logos, menu icons, product images). */
    fun image(call: Call): Reply {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply { color = Color(call.params.getValue("name").hashCode() or 0x404040); fillOval(2, 2, 60, 60); dispose() }
        return Reply(200, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
    }

    /** The web pages the settings link to; a menu page posted with the access token greets its user. */
    fun webPage(call: Call): Reply {
        val name = call.params.getValue("name")
        val text = seed.getJSONObject("pages").optString(name).ifEmpty { throw Fail(404, 13, "No such page") }
        val token = String(call.body).split('&').firstOrNull { it.startsWith("accessToken=") }?.substringAfter('=')?.let { URLDecoder.decode(it, "UTF-8") }
        val greeting = token?.let(::userFor)?.let { "<p>Signed in as ${it.optString("firstName")} ${it.optString("lastName")}.</p>" } ?: ""
        return Reply.html(200, name.replaceFirstChar { it.uppercase() }.replace('-', ' '), greeting + text)
    }
}
