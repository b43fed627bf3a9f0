/*
 * Keeps values grouped by key. Each group is a LinkedEntry on a circular doubly linked list around
 * a sentinel head, and a HashMap finds a key's group. The list runs from the most recently read
 * group at head.next to the least recently read at head.prev. get moves a group to the front and
 * pops its newest value, while removeLast pops from the rearmost group that still has values. When
 * a lookup finds an existing group, or a group is dropped, the key's offer() is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * Sentinel with a null key; it links to itself when the map is empty, so head.next and
     * head.prev are never null.
     */
    private final LinkedEntry<K, V> head = new LinkedEntry<>();
    private final Map<K, LinkedEntry<K, V>> entries = new HashMap<>();

    // Make the entry least recently used.
    private void insertAtTail(LinkedEntry<K, V> entry) {
        // A new entry points to itself, so this unlink changes nothing; a linked entry is detached
        // first.
        unlink(entry);
        entry.prev = head.prev;
        entry.next = head;
        relink(entry);
    }

    /**
     * Expects entry.prev and entry.next to be set already, then points both neighbours back at
     * entry.
     */
    private static <K, V> void relink(LinkedEntry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    // Make the entry most recently used.
    private void moveToHead(LinkedEntry<K, V> entry) {
        unlink(entry);
        entry.prev = head;
        entry.next = head.next;
        relink(entry);
    }

    private static <K, V> void unlink(LinkedEntry<K, V> entry) {
        final LinkedEntry<K, V> prev = entry.prev;
        prev.next = entry.next;
        // The detached entry keeps its own prev and next, which removeLast relies on to keep
        // walking.
        entry.next.prev = prev;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        LinkedEntry<K, V> entry = head.next;
        while (!entry.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(entry.key).append(':').append(entry.size()).append("}, ");
            entry = entry.next;
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing ", ", so a single key k holding 2 values prints as
            // "GroupedLinkedMap( {k:2} )".
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    public V get(K key) {
        LinkedEntry<K, V> entry = entries.get(key);
        if (entry == null) {
            // An unknown key still gets an empty group moved to the front; the pop returns null,
            // and removeLast later discards the group.
            entry = new LinkedEntry<K, V>(key);
            entries.put(key, entry);
        } else {
            key.offer();
        }

        moveToHead(entry);

        return entry.pop();
    }

    public V removeLast() {
        LinkedEntry<K, V> last = head.prev;
        while (!last.equals(head)) {
            V removed = last.pop();
            if (removed != null) {
                return removed;
            } else {
                // Clean up entries that have no values left.
                unlink(last);
                entries.remove(last.key);
                last.key.offer();
            }

            // Still valid after unlink because unlink does not clear last.prev.
            last = last.prev;
        }

        return null;
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = entries.get(key);
        if (entry == null) {
            entry = new LinkedEntry<K, V>(key);
            // A new group starts at the tail, so removeLast reaches it first until get moves it
            // forward.
            insertAtTail(entry);
            entries.put(key, entry);
        } else {
            key.offer();
        }

        entry.add(value);
    }

    public static class LinkedEntry<K, V> {
        public final K key;
        private List<V> values;
        /**
         * Self-links make each new entry a one-item ring, which unlink and the empty sentinel
         * depend on.
         */
        public LinkedEntry<K, V> prev = this;
        public LinkedEntry<K, V> next = this;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.key = key;
        }

        public V pop() {
            final int valueSize = size();
            // Takes the last value added, so a group's values come out newest first.
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }
    }
}
