// Stand-in for the Realm library (in-memory): the live, read-only result of a query. It looks
// again whenever the store has changed since it last looked.
package io.realm;

import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery.Condition condition;
    private List<Row> rows;
    private long version;

    RealmResults(Realm realm, Class<E> clazz, RealmQuery.Condition condition) {
        this.realm = realm;
        this.clazz = clazz;
        this.condition = condition;
    }

    @Override
    public E get(int location) {
        return realm.get(clazz, rows().get(location).getIndex());
    }

    @Override
    public int size() {
        return rows().size();
    }

    private List<Row> rows() {
        realm.checkIfValid();
        if (rows == null || version != realm.transaction.getVersion()) {
            version = realm.transaction.getVersion();
            rows = new ArrayList<Row>();
            for (Row row : realm.table(clazz).rows()) {
                if (condition.test(row)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
