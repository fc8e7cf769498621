/*
 * Pins an element to the parent's end edge and centers it vertically by linking both top and
 * bottom to the parent.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveMotorcycleRideFragment2SetConstraintsRideRestrictionLambda3: Lambda<Unit>(1), Function1<ConstrainScope, Unit>{
    /**
     * It captures no state, so one shared instance serves every use.
     */
    companion object{
        @JvmField
        val INSTANCE = ActiveMotorcycleRideFragment2SetConstraintsRideRestrictionLambda3()
    }
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // With no start link, the element sits flush against the end.
            end.linkTo(parent.end)
        }
    }
}
