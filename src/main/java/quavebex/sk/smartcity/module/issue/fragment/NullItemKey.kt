/*
 * Key function that ignores its item and always returns null.
 */
package quavebex.sk.smartcity.module.issue.fragment

internal object NullItemKey : ((Any?) -> Any?) {
    override fun invoke(item: Any?): Any? = null
}
