// Stand-in for the Realm library (in-memory): a table of typed columns and rows. Row indexes are
// stable ids, never reused.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Table {

    private static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        final Table target;

        Column(String name, RealmFieldType type, boolean nullable, Table target) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.target = target;
        }
    }

    final ImplicitTransaction store;
    private final String name;
    private final List<Column> columns = new ArrayList<Column>();
    private final Map<Long, Row> rows = new LinkedHashMap<Long, Row>();
    private long nextIndex;

    Table(ImplicitTransaction store, String name) {
        this.store = store;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(RealmFieldType type, String name, boolean nullable) {
        columns.add(new Column(name, type, nullable, null));
        return columns.size() - 1;
    }

    /** An OBJECT link may be null; a LIST link is never null, only empty. */
    public long addColumnLink(RealmFieldType type, String name, Table target) {
        columns.add(new Column(name, type, type == RealmFieldType.OBJECT, target));
        return columns.size() - 1;
    }

    /** "" means no primary key, which is all the models need. */
    public void setPrimaryKey(String field) {
        if (!field.isEmpty()) {
            throw new UnsupportedOperationException("Primary keys are not supported: " + field);
        }
    }

    public long getColumnCount() {
        return columns.size();
    }

    public String getColumnName(long column) {
        return columns.get((int) column).name;
    }

    public RealmFieldType getColumnType(long column) {
        return columns.get((int) column).type;
    }

    public boolean isColumnNullable(long column) {
        return columns.get((int) column).nullable;
    }

    public Table getLinkTarget(long column) {
        return columns.get((int) column).target;
    }

    /** -1 when there is no such column. */
    public long getColumnIndex(String field) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(field)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasSameSchema(Table other) {
        if (other.columns.size() != columns.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column a = columns.get(i);
            Column b = other.columns.get(i);
            if (!a.name.equals(b.name) || a.type != b.type || a.nullable != b.nullable || a.target != b.target) {
                return false;
            }
        }
        return true;
    }

    /** A new row: 0, false, null or an empty link list in each column. */
    public Row addRow() {
        store.checkWrite();
        Object[] cells = new Object[columns.size()];
        for (int i = 0; i < cells.length; i++) {
            Column column = columns.get(i);
            if (column.type == RealmFieldType.INTEGER) {
                cells[i] = 0L;
            } else if (column.type == RealmFieldType.BOOLEAN) {
                cells[i] = false;
            } else if (column.type == RealmFieldType.LIST) {
                cells[i] = new LinkView(column.target);
            }
        }
        Row row = new Row(this, nextIndex++, cells);
        rows.put(row.getIndex(), row);
        return row;
    }

    public Row getRow(long index) {
        Row row = rows.get(index);
        if (row == null) {
            throw new IllegalArgumentException("No row " + index + " in " + name);
        }
        return row;
    }

    /** The rows in insertion order. */
    public Collection<Row> rows() {
        return Collections.unmodifiableCollection(rows.values());
    }

    /** Deletes a row: it is detached and every link to it, in any table of the store, goes. */
    public void remove(long index) {
        Row gone = getRow(index);
        store.checkWrite();
        rows.remove(index);
        gone.detach();
        for (Table table : store.tables.values()) {
            for (Row row : table.rows.values()) {
                row.unlink(gone);
            }
        }
    }
}
