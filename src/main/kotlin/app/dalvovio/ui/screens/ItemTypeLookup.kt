/*
 * Maps a list position to the content type `contentType` computes for that item.
 */
package app.dalvovio.ui.screens

class ItemTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
): (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
