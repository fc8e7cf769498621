// A stand-in for the app's backend, written from the app's callers: the routing table. Each line is
// one endpoint the app calls under {serverAddress}/api/ (see the app's networking/ tasks), with who
// may call it; the last lines are the pages outside /api that the JSON links to (payment page,
// images, web pages).
package stubs.server

/** NONE: anonymous; OPTIONAL: a token is checked when sent (the map works before login); USER: a valid token is required. */
enum class Access { NONE, OPTIONAL, USER }

class Route(private val method: String, pattern: String, val access: Access, val nested: Boolean, val handle: (Call) -> Reply) {
    private val parts = pattern.split('/')

    fun matches(call: Call): Boolean {
        if (call.method != method || call.segments.size != parts.size) return false
        val params = HashMap<String, String>()
        for ((part, segment) in parts.zip(call.segments)) {
            if (part.startsWith("{")) params[part.trim('{', '}')] = segment else if (part != segment) return false
        }
        call.params = params
        return true
    }
}

fun routes(s: State): List<Route> {
    val table = ArrayList<Route>()
    fun api(method: String, path: String, access: Access = Access.USER, nested: Boolean = false, handle: (Call) -> Reply) {
        table += Route(method, "api/$path", access, nested, handle)
    }
    val bikes = "account/services/bicycles"
    val banks = "account/services/powerbanks"
    val parking = "account/services/public-parking"
    val transport = "account/services/public-transport"
    val services = "account/services/public-services"

    // A: login (credentials, or refresh with X-Auth-Refresh and no body), logout, registration, password reset
    api("POST", "login", Access.NONE, handle = s::login)
    api("POST", "logout", Access.NONE, handle = s::logout)
    api("POST", "signup", Access.NONE, handle = s::signup)
    api("POST", "password-reset", Access.NONE, handle = s::passwordReset)
    api("POST", "password-reset/request", Access.NONE, handle = s::passwordResetRequest)

    // B: settings and look-ups
    api("GET", "application/settings", Access.NONE) { s.settings() }
    api("PUT", "application/settings", handle = s::putSettings)
    api("GET", "application/autocomplete/phone-codes", Access.NONE, handle = s::phoneCodes)
    api("GET", "application/autocomplete/cities", Access.NONE, handle = s::cities)
    api("GET", "application/autocomplete/countries", Access.NONE, handle = s::countries)

    // C: categories, QR look-up (errors nested under "response"), vehicles, stations, zones
    api("POST", "application/categories/activation", handle = s::activateCategory)
    api("DELETE", "application/categories/{idString}", handle = s::deleteCategory)
    api("GET", "account/services/find/{qr}", nested = true, handle = s::find)
    api("GET", bikes, Access.OPTIONAL) { s.vehicles(it) }
    api("GET", "$bikes/stations", handle = s::stations)
    api("GET", "$bikes/stations/{id}", handle = s::station)
    api("GET", "$bikes/stations/{id}/bicycles", Access.OPTIONAL) { s.vehicles(it, it.id()) }
    api("GET", "account/services/localities/zones", Access.OPTIONAL, handle = s::zones)
    api("GET", "account/services/localities/zones/{id}", handle = s::zone)

    // D: rides (the literal "rides" paths come before "{id}")
    api("GET", "$bikes/rides", handle = s::rides)
    api("GET", "$bikes/rides/{id}", handle = s::ride)
    api("POST", "$bikes/rides/{id}/pause", handle = s::pause)
    api("POST", "$bikes/rides/{id}/resume", handle = s::resume)
    api("POST", "$bikes/rides/{id}/end", handle = s::endRide)
    api("POST", "$bikes/rides/{id}/media", handle = s::rideMedia)
    api("GET", "$bikes/{id}", Access.OPTIONAL, handle = s::vehicleById)
    api("POST", "$bikes/{id}/unlock", handle = s::unlock)
    api("POST", "$bikes/{id}/unlock/box", handle = s::openBox)
    api("POST", "$bikes/{id}/ring", handle = s::ring)

    // E: issues (multipart)
    api("POST", "$bikes/{id}/issues") { s.issue(it, "vehicle") }
    api("POST", "$banks/stations/{id}/issues") { s.issue(it, "powerbank_station") }

    // F: power banks
    api("GET", "$banks/stations", Access.OPTIONAL, handle = s::pbStations)
    api("GET", "$banks/stations/{id}", handle = s::pbStation)
    api("POST", "$banks/stations/{id}/release", handle = s::release)
    api("GET", "$banks/loans", handle = s::loans)
    api("GET", "$banks/loans/{id}", handle = s::loan)

    // H: public parking
    api("GET", "$parking/cities", handle = s::parkingCities)
    api("GET", "$parking/cities/{id}", handle = s::parkingCity)
    api("GET", "$parking/operators", handle = s::parkingOperators)
    api("GET", "$parking/operators/{id}", handle = s::parkingOperator)
    api("GET", "$parking/zones", handle = s::parkingZones)
    api("GET", "$parking/zones/{id}", handle = s::parkingZone)
    api("GET", "$parking/vehicles", handle = s::parkingVehicles)
    api("POST", "$parking/vehicles", handle = s::addParkingVehicle)
    api("GET", "$parking/vehicles/{id}", handle = s::parkingVehicle)
    api("PUT", "$parking/vehicles/{id}", handle = s::editParkingVehicle)
    api("DELETE", "$parking/vehicles/{id}", handle = s::deleteParkingVehicle)
    api("GET", "$parking/tickets", handle = s::parkingTickets)
    api("GET", "$parking/tickets/{id}", handle = s::parkingTicket)
    api("POST", "$parking/order", handle = s::parkingOrder)
    api("GET", "$parking/orders") { s.orders(it, "public_parking") }
    api("GET", "$parking/orders/{id}") { s.order(it, "public_parking") }

    // I: public transport
    api("GET", "$transport/stops", handle = s::tStops)
    api("GET", "$transport/stops/{id}", handle = s::tStop)
    api("GET", "$transport/vehicles", handle = s::tVehicles)
    api("GET", "$transport/vehicles/{id}", handle = s::tVehicle)
    api("GET", "application/public-services/operators", handle = s::tOperators)
    api("GET", "$services/account", handle = s::tAccount)
    api("GET", "$services/operators/{id}/tickets", handle = s::tTickets)
    api("POST", "$services/operators/{id}/order", handle = s::tOrder)
    api("POST", "$services/operators/{id}/pair", handle = s::tPair)
    api("GET", "$services/orders") { s.orders(it, "public_transport") }
    api("GET", "$services/orders/{id}") { s.order(it, "public_transport") }
    api("GET", "$services/ticket-orders", handle = s::ticketOrders)

    // J: account, payments, transactions
    api("GET", "account", handle = s::account)
    api("POST", "account", handle = s::accountAction)
    api("POST", "account/cancellation", handle = s::cancel)
    api("GET", "application/cancellation-request-reasons", handle = s::cancellationReasons)
    api("POST", "application/validators/iban", handle = s::iban)
    api("POST", "account/payment", handle = s::payment)
    api("GET", "account/transactions", handle = s::transactions)
    api("GET", "account/transactions/{id}", handle = s::transaction)
    api("POST", "account/contracts", handle = s::contracts)

    // K: price packages; L: vouchers; M: documents; N: vending machines
    api("GET", "application/price-packages", handle = s::pricePackages)
    api("POST", "application/price-packages/{id}/order", handle = s::orderPackage)
    api("GET", "account/price-packages", handle = s::userPackages)
    api("GET", "account/price-packages/{id}", handle = s::userPackage)
    api("GET", "account/vouchers/{code}", handle = s::voucherInfo)
    api("POST", "account/vouchers/{code}/redeem", handle = s::redeem)
    api("POST", "account/documents", handle = s::documents)
    api("POST", "account/services/vending/machines/{machine}/order/{product}", handle = s::vend)

    // Outside /api: the payment page (it redirects with Result=OK), images and web pages named in the JSON
    table += Route("GET", "payment/{key}", Access.NONE, false, s::paymentPage)
    table += Route("GET", "payment/{key}/result", Access.NONE, false, s::paymentResult)
    table += Route("GET", "assets/{name}", Access.NONE, false, s::image)
    for (method in listOf("GET", "POST")) table += Route(method, "pages/{name}", Access.NONE, false, s::webPage)
    return table
}
