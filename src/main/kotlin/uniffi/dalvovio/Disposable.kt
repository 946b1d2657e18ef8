/*
 * Defines how values backed by native objects are released: destroy frees them, and close forwards
 * to destroy so use blocks work.
 */
package uniffi.dalvovio

/**
 * Something that holds native resources; destroy (or close) releases them. Records and lists
 * release the objects they hold.
 */
interface Disposable : AutoCloseable {
    fun destroy()

    override fun close() = destroy()

    companion object {
        // Recurses into map values (not keys), iterables and arrays. Any other value, such as a
        // String or null, is skipped.
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is Map<*, *> -> destroy(*arg.values.toTypedArray())
                    is Iterable<*> -> destroy(*arg.toList().toTypedArray())
                    is Array<*> -> destroy(*arg)
                }
            }
        }
    }
}

/**
 * Marks the constructor that builds an object with no native side (for fakes in tests).
 */
object NoPointer

class InternalException(message: String) : kotlin.Exception(message)
