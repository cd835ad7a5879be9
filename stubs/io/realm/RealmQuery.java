// Stand-in for the Realm library (in-memory): a query over one model class's rows; conditions
// are joined with AND.
package io.realm;

import io.realm.internal.Row;

import java.util.Locale;
import java.util.Objects;

/**
 * Builds one AND-chained row test, with each field checked against the class's column map and
 * type, which findAll hands to live results.
 */
public class RealmQuery<E extends RealmModel> {

    /** One condition on a row. */
    interface Condition {
        boolean test(Row row);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private Condition condition;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.condition = row -> true;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        long column = column(field, RealmFieldType.STRING);
        return and(row -> Objects.equals(value, row.getString(column)));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        long column = column(field, RealmFieldType.BOOLEAN);
        // A null value matches no row here, unlike Realm, which then matches rows whose field is
        // null.
        return and(row -> value != null && row.getBoolean(column) == value);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        long column = column(field, RealmFieldType.STRING);
        if (value == null) {
            throw new IllegalArgumentException("Argument 'value' must be non-null.");
        }
        String part = casing == Case.INSENSITIVE ? value.toLowerCase(Locale.ROOT) : value;
        return and(row -> {
            String cell = row.getString(column);
            return cell != null && (casing == Case.INSENSITIVE ? cell.toLowerCase(Locale.ROOT) : cell).contains(part);
        });
    }

    /** Live results: they see later changes. */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(realm, clazz, condition);
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> and(Condition next) {
        Condition before = condition;
        condition = row -> before.test(row) && next.test(row);
        return this;
    }

    private long column(String field, RealmFieldType type) {
        Long column = realm.columnInfo(clazz).getIndicesMap().get(field);
        if (column == null || realm.table(clazz).getColumnType(column) != type) {
            throw new IllegalArgumentException("Field '" + field + "' is not a " + type + " field of " + clazz.getSimpleName() + ".");
        }
        return column;
    }
}
