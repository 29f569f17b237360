package common

/**
 * Queue on a ring buffer whose size is always a power of two.
 */
internal class ArrayQueue<T : Any> {
  private var elements = arrayOfNulls<Any>(16)

  internal var head: Int = 0
  internal var tail: Int = 0

    /**
   * Adds the [element] to the tail of the queue. Grows array when needed
   */
  fun addLast(element: T) {
    elements[tail] = element
    // Masking wraps the index because the size is a power of two: with size 16, tail 15 becomes 0.
    tail = (tail + 1) and (elements.size - 1)
    // Equal indexes after an add mean the array is full, so it grows at once and head == tail only
    // ever means empty.
    if (tail == head) ensureCapacity()
  }

  @Suppress("UNCHECKED_CAST")
  fun removeFirstOrNull(): T? {
    if (head == tail) return null
    val element = elements[head]
    elements[head] = null
    head = (head + 1) and (elements.size - 1)
    return element as T
  }

  // Doubles the array and moves the elements so that the head is at index 0
  private fun ensureCapacity() {
    val currentSize = elements.size
    val newElements = arrayOfNulls<Any>(currentSize shl 1)
    elements.copyInto(newElements, startIndex = head)
    // Copies the wrapped front part, indexes 0 until head, after the tail part.
    elements.copyInto(newElements, elements.size - head, endIndex = head)
    elements = newElements
    head = 0
    tail = currentSize
  }
}
