/*
 * Stores the passed array itself; with five elements, size is 2 and the last element belongs to no
 * row.
 */
package app.collection;

/** Rows of a key and a value, interleaved in array; position is the row a cursor is on. */
public final class KeyValueArray {
    public final Object[] array;
    public final int size;
    public int position = -1;

    public KeyValueArray(Object... keysAndValues) {
        array = keysAndValues;
        size = keysAndValues.length / 2;
    }

    public void moveTo(int index) {
        position = index;
    }
}
