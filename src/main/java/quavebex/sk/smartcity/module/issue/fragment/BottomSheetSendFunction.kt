/*
 * Adapts compose.sendIssueReport into a plain () -> Unit callback.
 */
package quavebex.sk.smartcity.module.issue.fragment

class BottomSheetSendFunction(
    private val compose: IssueFragmentCompose
) : () -> Unit {
    override fun invoke() {
        compose.sendIssueReport()
    }
}
