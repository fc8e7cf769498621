/*
 * Builds a constraint block that aligns an element's top with the fragment's title reference and
 * links its other edges to the parent.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

internal fun constrainWrongPartsBelowTitle(fragment: IssueFragmentCompose): ConstrainScope.() -> Unit {
    return {
        top.linkTo(fragment.title.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
        // Visibility follows the same powerBankStation check as constrainImageToParent.
        visibility = if (fragment.powerBankStation == null) Visibility.Visible else Visibility.Gone
    }
}
