package quavebex.sk.smartcity.module.bicycle

// The credit states DetailFragment2's credit view texts are chosen by.
enum class CreditStatus {
    ACTIVE,
    HIGH_CREDIT,
    INSUFFICIENT_CREDIT
}
