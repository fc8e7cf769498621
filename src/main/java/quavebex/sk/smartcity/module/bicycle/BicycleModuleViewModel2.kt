package quavebex.sk.smartcity.module.bicycle

import androidx.lifecycle.ViewModel

// The type of DetailFragment2's viewModel2 field; nothing reads or fills that field.
class BicycleModuleViewModel2 : ViewModel()
