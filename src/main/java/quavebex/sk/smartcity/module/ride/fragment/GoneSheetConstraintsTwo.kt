/*
 * Sets Gone visibility on the scope it receives and links no anchors, doing exactly what
 * GoneSheetConstraintsOne does.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

object GoneSheetConstraintsTwo : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            constrain.visibility = Visibility.Gone
        }
    }
}
