package quavebex.sk.smartcity.model

/**
 * A device found by its QR code: a Vehicle or a PowerBankStation.
 */
class DeviceResponse(code: Int, val device: Device) : Response(code)
