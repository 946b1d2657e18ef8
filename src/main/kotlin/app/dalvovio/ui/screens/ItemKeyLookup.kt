/*
 * Maps a list position to the key that `key` computes for that item.
 */
package app.dalvovio.ui.screens

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
): (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
