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

    /** Moves to row index; false, staying put, when there is no such row. */
    public boolean moveTo(int index) {
        if (index < 0 || index >= size) {
            return false;
        }
        position = index;
        return true;
    }
}
