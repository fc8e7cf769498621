/*
 * Maps a list position to a key by passing that item to the key function.
 */
package quavebex.sk.smartcity.module.issue.fragment

internal class ItemKeyMapper(
    private val key: ((item: Any?) -> Any),
    private val items: List<Any?>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
