/*
 * Writes one Record; SqlAdapter implements it with an INSERT.
 */
package app.storage;

import app.data.Record;

public interface InsertionAdapter {
    void insert(Record record);
}
