package quavebex.sk.smartcity.module.bicycle

import androidx.fragment.app.Fragment

// DetailFragment2 creates one in its infoFragment field and never shows it.
class InfoFragment : Fragment()
