/*
 * Builds a constraint block that pins an element to all four parent edges and shows it only while
 * the fragment's powerBankStation is null.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

internal fun constrainImageToParent(fragment: IssueFragmentCompose): ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
        // Gone removes the element from the layout.
        visibility = if (fragment.powerBankStation == null) Visibility.Visible else Visibility.Gone
    }
}
