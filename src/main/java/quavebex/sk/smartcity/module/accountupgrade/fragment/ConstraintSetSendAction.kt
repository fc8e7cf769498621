/*
 * Offers a fixed constraint set to a channel; trySend does not suspend, so plain callbacks can
 * call it.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

class ConstraintSetSendAction(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
    ) : () -> Unit {
    override fun invoke() {
        channel.trySend(constraintSet)
    }

}
