package quavebex.sk.smartcity.module.registration.model

/**
 * A city from the autocomplete service; description holds its parent area (region or country).
 */
class City(val id: String?, val name: String?, val description: String?)
