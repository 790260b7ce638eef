/*
 * Copies a collection's elements into an array by walking its iterator, sizing the first
 * allocation from the reported size but coping with an iterator that yields fewer or more
 * elements. The one-argument form always builds an Any? array. The two-argument form fills the
 * caller's array when it is large enough, or else a new array of the same component type. Both
 * trim to the count actually read or grow by about half when the iterator runs past the array's
 * end.
 */
package collections

/**
 * One shared zero-length array, returned for every empty collection.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

public fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iter = collection.iterator()
    if (!iter.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iter.next()
        if (i >= result.size) {
            if (!iter.hasNext()) return result
            // the collection has more elements than its size said: grow by about half
            var newSize = (i * 3 + 1) ushr 1
            // Happens only when i*3+1 passes 2^32 and wraps, e.g. i = 1500000000 gives 102516352;
            // the size is then capped, and a full capped array throws.
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!iter.hasNext()) {
            // Trims to the elements read, e.g. size 5 but only 3 yielded gives length 3.
            return result.copyOf(i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
public fun <T> toArray(collection: Collection<*>, array: Array<T?>?): Array<T?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // An empty collection leaves the caller's array in place, with a null in slot 0 as the end
        // marker.
        if (array.size > 0) array[0] = null
        return array
    }
    val iter = collection.iterator()
    if (!iter.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }

    var result: Array<T?> =
        if (size <= array.size)
            array
        else
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    var i = 0
    while (true) {
        result[i++] = iter.next() as T?
        if (i >= result.size) {
            if (!iter.hasNext()) return result
            // the collection has more elements than its size said: grow by about half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!iter.hasNext()) {
            if (result === array) {
                // mark the end of the copied elements in the caller's array
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}
