package quavebex.sk.smartcity.model

/**
 * A free ticket row of the credit screen: the ticket's name and how many of it the user has.
 */
class Ticket(val name: String, val amount: Int)
