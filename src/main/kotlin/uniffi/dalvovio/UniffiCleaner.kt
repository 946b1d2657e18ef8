/*
 * Abstracts over two cleaners that free native objects once their Kotlin owner becomes
 * unreachable. register ties a destroyer to an owner. The returned Cleanable lets destroy run the
 * destroyer early, and either way it runs at most once.
 */
package uniffi.dalvovio

/**
 * Runs an object's destroyer once the object is no longer reachable, or earlier through clean().
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Disposable): Cleanable

    companion object
}

class JavaLangRefCleaner : UniffiCleaner {
    private val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Disposable): UniffiCleaner.Cleanable {
        // The lambda captures only cleanUpTask. If it also captured value, value would stay
        // reachable and never be cleaned.
        val cleanable = cleaner.register(value) { cleanUpTask.destroy() }
        return object : UniffiCleaner.Cleanable {
            override fun clean() = cleanable.clean()
        }
    }
}

class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Disposable): UniffiCleaner.Cleanable {
        val cleanable = cleaner.register(value) { cleanUpTask.destroy() }
        return object : UniffiCleaner.Cleanable {
            override fun clean() = cleanable.clean()
        }
    }
}
