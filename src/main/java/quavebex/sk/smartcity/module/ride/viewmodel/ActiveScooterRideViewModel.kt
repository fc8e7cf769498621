package quavebex.sk.smartcity.module.ride.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Fragment-scoped view model of the active scooter ride screen. The ride's shared state (pause
 * button, battery, restriction banner) lives in the activity's MapViewModel.
 */
class ActiveScooterRideViewModel : ViewModel()
