// Stand-in for the Realm library (in-memory): one row of a Table. Writes need the store's write
// transaction; a deleted (detached) row can be neither read nor written.
package io.realm.internal;

/**
 * Keeps a row's cells in an array: reads fail once the row is deleted, and each write checks that
 * first, then the writer thread, and then bumps the store version.
 */
public class Row {

    private final Table table;
    private final long index;
    private final Object[] cells;
    private boolean attached = true;

    Row(Table table, long index, Object[] cells) {
        this.table = table;
        this.index = index;
        this.cells = cells;
    }

    public long getIndex() {
        return index;
    }

    public Table getTable() {
        return table;
    }

    public boolean isAttached() {
        return attached;
    }

    public String getString(long column) {
        return (String) cell(column);
    }

    public void setString(long column, String value) {
        if (value == null) {
            setNull(column);
        } else {
            set(column, value);
        }
    }

    public void setNull(long column) {
        if (!table.isColumnNullable(column)) {
            throw new IllegalArgumentException("Field '" + table.getColumnName(column) + "' is not nullable.");
        }
        set(column, null);
    }

    public long getLong(long column) {
        return (Long) cell(column);
    }

    public void setLong(long column, long value) {
        set(column, value);
    }

    public boolean getBoolean(long column) {
        return (Boolean) cell(column);
    }

    public void setBoolean(long column, boolean value) {
        set(column, value);
    }

    public LinkView getLinkList(long column) {
        return (LinkView) cell(column);
    }

    public boolean isNullLink(long column) {
        return cell(column) == null;
    }

    /** The index of the linked row in the link's target table. */
    public long getLink(long column) {
        Row target = (Row) cell(column);
        if (target == null) {
            throw new IllegalStateException("Field '" + table.getColumnName(column) + "' links to nothing.");
        }
        return target.index;
    }

    public void setLink(long column, long targetIndex) {
        set(column, table.getLinkTarget(column).getRow(targetIndex));
    }

    public void nullifyLink(long column) {
        set(column, null);
    }

    private Object cell(long column) {
        if (!attached) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        return cells[(int) column];
    }

    private void set(long column, Object value) {
        cell(column);
        table.store.checkWrite();
        cells[(int) column] = value;
    }

    void detach() {
        attached = false;
    }

    /** Drops every link from this row to a deleted row. */
    void unlink(Row gone) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == gone) {
                cells[i] = null;
            } else if (cells[i] instanceof LinkView) {
                ((LinkView) cells[i]).unlink(gone);
            }
        }
    }
}
