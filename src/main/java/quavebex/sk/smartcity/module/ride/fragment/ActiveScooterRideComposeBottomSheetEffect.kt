package quavebex.sk.smartcity.module.ride.fragment

/**
 * Brings the ride sheet up once its content is composed; suspends until the sheet animation ends.
 */
suspend fun ActiveScooterRideComposeBottomSheetEffect(fragment: ActiveScooterRideCompose) {
    if (!fragment.scaffoldState.isVisible) fragment.scaffoldState.show()
}
