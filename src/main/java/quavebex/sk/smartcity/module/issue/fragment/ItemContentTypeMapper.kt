/*
 * Maps a list position to a content type by passing the item at that index to the given function.
 */
package quavebex.sk.smartcity.module.issue.fragment

internal class ItemContentTypeMapper(
    private val contentType: (Any?) -> (Any?),
    private val items: List<Any?>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
