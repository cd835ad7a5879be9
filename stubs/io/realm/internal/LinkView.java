// Stand-in for the Realm library (in-memory): the ordered rows one LIST cell links to.
package io.realm.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the ordered rows of one LIST cell, and each change needs the store's write transaction.
 */
public class LinkView {

    private final Table target;
    private final List<Row> rows = new ArrayList<Row>();

    LinkView(Table target) {
        this.target = target;
    }

    public long size() {
        return rows.size();
    }

    public long getTargetRowIndex(long position) {
        return rows.get((int) position).getIndex();
    }

    public void add(long rowIndex) {
        insert(rows.size(), rowIndex);
    }

    public void insert(long position, long rowIndex) {
        target.store.checkWrite();
        rows.add((int) position, target.getRow(rowIndex));
    }

    public void remove(long position) {
        target.store.checkWrite();
        rows.remove((int) position);
    }

    public void clear() {
        target.store.checkWrite();
        rows.clear();
    }

    void unlink(Row gone) {
        rows.removeAll(Collections.singleton(gone));
    }
}
