/*
 * FIFO queue over an array supplied by the caller; wrap must be called before first use.
 */
package unnamed;

/** 基于数组的队列，写满时把剩余元素移到数组开头；仍无空间则丢弃新元素。 */
public class RingBuffer<T> {
    private int head;
    private int tail;
    private int capacity;
    private T[] buffer;

    public boolean isEmpty() {
        return head >= tail;
    }

    public void append(T item) {
        // At the array's end, live items shift down to index 0. For example, capacity 4, head 1
        // and tail 4 leaves tail 3. With head 0 nothing shifts, and the new item is dropped.
        if (tail >= capacity) {
            System.arraycopy(buffer, head, buffer, 0, tail - head);
            tail-=head;
            head = 0;
            if(tail >= capacity) return;
        }
        buffer[tail++] = item;
    }

    public T pop() {
        return buffer[head++];
    }

    public T peek() {
        return buffer[head];
    }

    public void wrap(T[] backingArray) {
        buffer = backingArray;
        head = 0;
        tail = 0;
        capacity = backingArray.length;
    }
}
