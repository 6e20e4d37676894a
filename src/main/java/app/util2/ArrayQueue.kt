/*
 * Keeps a FIFO queue in a circular array whose length stays a power of two, so indexes wrap with a
 * bitmask. Items enter at tail and leave at head, and head == tail means empty. addLast doubles
 * the array as soon as tail catches up with head, so a full array never lasts past one call.
 */
package app.util2

import java.util.ArrayList

/**
 * Lightweight array-backed ring buffer queue; capacity stays a power of two.
 */
open class ArrayQueue<T : Any> {
    @Suppress("UNCHECKED_CAST")
    private var elements: Array<Any?> = arrayOfNulls<Any>(16)
    private var head = 0
    private var tail = 0

    fun isEmpty(): Boolean {
        return head == tail
    }

    fun size(): Int {
        // The mask handles wraparound. With 16 slots, head 14 and tail 2, (2 - 14) and 15 = 4.
        return (tail - head) and (elements.size - 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFirst(): T? {
        if (head == tail) return null
        val element = elements[head]
        // Nulling the slot drops the queue's reference to the removed element.
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        return element as T?
    }

    @Suppress("UNCHECKED_CAST")
    fun peekLast(): T? {
        if (head == tail) return null
        val index = (tail - 1) and (elements.size - 1)
        return elements[index] as T?
    }

    @Suppress("UNCHECKED_CAST")
    fun peekFirst(): T? {
        if (head == tail) return null
        return (elements[head] as T?)
    }

    fun addLast(element: T) {
        elements[tail] = element
        tail = (tail + 1) and (elements.size - 1)
        if (tail == head) {
            grow()
        }
    }

    fun grow() {
        val oldSize = elements.size
        val newSize = oldSize shl 1
        val newElements = arrayOfNulls<Any>(newSize)
        // Copies head..end to the front and then 0..head after it, which keeps the order. With 16
        // slots and head 5, tail becomes 16.
        System.arraycopy(elements, head, newElements, 0, oldSize - head)
        System.arraycopy(elements, 0, newElements, oldSize - head, head)
        elements = newElements
        head = 0
        tail = oldSize
    }

    fun clear() {
        head = 0
        tail = 0
        elements = arrayOfNulls<Any>(elements.size)
    }

    @Suppress("UNCHECKED_CAST")
    fun toList(): List<T> {
        val result = ArrayList<T>()
        if (head == tail) return result
        // When head < tail the items are contiguous. Otherwise they wrap past the end of the
        // array.
        if (head < tail) {
            for (i in head until tail) {
                result.add(elements[i] as T)
            }
        } else {
            for (i in head until elements.size) {
                result.add(elements[i] as T)
            }
            for (i in 0 until tail) {
                result.add(elements[i] as T)
            }
        }
        return result
    }

}
