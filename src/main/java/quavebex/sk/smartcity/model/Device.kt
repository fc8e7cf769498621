package quavebex.sk.smartcity.model

/**
 * Base of the devices a user can find on the map and rent: vehicles and power bank stations.
 * id is the server's id as text.
 */
open class Device(val id: String)
