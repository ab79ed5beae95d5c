/*
 * One row of the record table: a name and its value, both fixed.
 */
package app.data;

public final class Record {
    public final String name;
    public final String value;

    public Record(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
