package uniffi.dalvovio

import java.util.concurrent.ConcurrentHashMap
import kotlinx.atomicfu.atomic

// Map handles to objects
//
// Each object is stored under a Long handle; the handle is what gets passed to Rust
// in place of a reference to the object.
class UniffiHandleMap<T: Any> {
    private val map = ConcurrentHashMap<Long, T>()
    /**
     * Handles start at 1 and each insert takes the next value, so 0 is not handed out.
     */
    private val counter = atomic(1L)

    val size: Int
        get() = map.size

    // Insert a new object into the handle map and get a handle for it
    fun insert(obj: T): Long {
        // getAndAdd gives each concurrent insert a distinct handle without extra locking.
        val handle = counter.getAndAdd(1L)
        map.put(handle, obj)
        return handle
    }

    // Get an object from the handle map
    fun get(handle: Long): T {
        // An unknown or already removed handle throws instead of returning null.
        return map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")
    }

    // Remove an entry from the handlemap and get the Kotlin object back
    fun remove(handle: Long): T {
        return map.remove(handle) ?: throw InternalException("UniffiHandleMap.remove: Invalid handle")
    }
}
