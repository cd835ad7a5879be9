// Stand-in for the Realm library (in-memory): a model class's column indices in one store.
package io.realm.internal;

import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Map;

public abstract class ColumnInfo {

    private Map<String, Long> indicesMap;

    protected final long getValidColumnIndex(String path, Table table, String className, String fieldName) {
        long index = table.getColumnIndex(fieldName);
        if (index == -1) {
            throw new RealmMigrationNeededException(path, "Field '" + fieldName + "' not found for type " + className);
        }
        return index;
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        this.indicesMap = indicesMap;
    }

    /** Field name to column index; queries look their fields up here. */
    public Map<String, Long> getIndicesMap() {
        return indicesMap;
    }
}
