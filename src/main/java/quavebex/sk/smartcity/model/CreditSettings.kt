package quavebex.sk.smartcity.model

/**
 * Limits for a credit top-up in euros: the smallest and largest amount and the step between.
 */
class CreditSettings(val min: Double, val max: Double, val step: Double)
