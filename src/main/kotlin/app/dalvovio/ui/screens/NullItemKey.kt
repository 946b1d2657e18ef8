/*
 * A key function that ignores its argument and always returns null.
 */
package app.dalvovio.ui.screens

object NullItemKey: (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
