package quavebex.sk.smartcity.module.bicycle

import androidx.lifecycle.ViewModel

// The type of DetailFragment2's detailFragmentViewModel field; nothing reads or fills that field.
class DetailFragmentViewModel : ViewModel()
