/*
 * Maps the ExamName model onto class_ExamName, a table of five plain columns and no links.
 * validateTable resolves the column indices, and each proxy pairs them with a ProxyState naming
 * its Realm and row; every accessor goes through row(). Objects enter the Realm in two ways.
 * createOrUpdateUsingJsonObject builds a new row from JSON keys. copyOrUpdate either keeps an
 * object that already belongs to this Realm or passes it to copy, which makes a new row and
 * records it in the caller's cache. equals and hashCode both key on Realm path, table name and row
 * index.
 */
package io.realm;

import com.pelneria.dynamicpath.main_f.realm.ExamName;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The managed ExamName, in TestRealmProxy's pattern: each accessor checks the Realm instance, then
 * reads or writes the object's row in class_ExamName.
 */
public class ExamNameRealmProxy extends ExamName
    implements RealmObjectProxy, ExamNameRealmProxyInterface {

    static final class ExamNameColumnInfo extends ColumnInfo {

        public final long nameIndex;
        public final long slugIndex;
        public final long play_idIndex;
        public final long paidIndex;
        public final long updated_atIndex;

        /**
         * Indices are looked up by column name, so each field follows wherever that column sits in
         * the stored table. The map holds the same five pairs for lookups by field name.
         */
        ExamNameColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            this.nameIndex = getValidColumnIndex(path, table, "ExamName", "name");
            indicesMap.put("name", this.nameIndex);
            this.slugIndex = getValidColumnIndex(path, table, "ExamName", "slug");
            indicesMap.put("slug", this.slugIndex);
            this.play_idIndex = getValidColumnIndex(path, table, "ExamName", "play_id");
            indicesMap.put("play_id", this.play_idIndex);
            this.paidIndex = getValidColumnIndex(path, table, "ExamName", "paid");
            indicesMap.put("paid", this.paidIndex);
            this.updated_atIndex = getValidColumnIndex(path, table, "ExamName", "updated_at");
            indicesMap.put("updated_at", this.updated_atIndex);
            setIndicesMap(indicesMap);
        }
    }

    private final ExamNameColumnInfo columnInfo;
    private final ProxyState proxyState;

    ExamNameRealmProxy(ColumnInfo columnInfo) {
        // Any ColumnInfo other than an ExamNameColumnInfo makes this cast throw
        // ClassCastException.
        this.columnInfo = (ExamNameColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(ExamName.class, this);
    }

    /** The row, once the Realm instance is checked. */
    private Row row() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm();
    }

    @Override
    public String realmGet$name() {
        return row().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        row().setString(columnInfo.nameIndex, value);
    }

    @Override
    public String realmGet$slug() {
        return row().getString(columnInfo.slugIndex);
    }

    @Override
    public void realmSet$slug(String value) {
        row().setString(columnInfo.slugIndex, value);
    }

    @Override
    public String realmGet$play_id() {
        return row().getString(columnInfo.play_idIndex);
    }

    @Override
    public void realmSet$play_id(String value) {
        row().setString(columnInfo.play_idIndex, value);
    }

    @Override
    public boolean realmGet$paid() {
        // paid is a non-nullable boolean column, so it is read as a primitive and never yields
        // null.
        return row().getBoolean(columnInfo.paidIndex);
    }

    @Override
    public void realmSet$paid(boolean value) {
        row().setBoolean(columnInfo.paidIndex, value);
    }

    @Override
    public String realmGet$updated_at() {
        return row().getString(columnInfo.updated_atIndex);
    }

    @Override
    public void realmSet$updated_at(String value) {
        row().setString(columnInfo.updated_atIndex, value);
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Builds the table only when it is absent; an existing table is returned without adding or
        // checking columns.
        if (!transaction.hasTable("class_ExamName")) {
            Table table = transaction.getTable("class_ExamName");
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "slug", true);
            table.addColumn(RealmFieldType.STRING, "play_id", true);
            // Added with nullable false, unlike the four string columns. This is why
            // createOrUpdateUsingJsonObject refuses a JSON null for paid.
            table.addColumn(RealmFieldType.BOOLEAN, "paid", false);
            table.addColumn(RealmFieldType.STRING, "updated_at", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ExamName");
    }

    /** Only the columns' presence is checked, by ExamNameColumnInfo. */
    public static ExamNameColumnInfo validateTable(ImplicitTransaction transaction) {
        // Once the table is present, the ExamNameColumnInfo constructor does the per-column
        // lookups, so a missing column surfaces from there instead.
        if (!transaction.hasTable("class_ExamName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ExamName class is missing from the schema for this Realm.");
        }
        return new ExamNameColumnInfo(transaction.getPath(), transaction.getTable("class_ExamName"));
    }

    /** A new row per call; absent keys keep their defaults, unknown keys are ignored. */
    public static ExamName createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row exists before any key is read. A later throw, such as for a null paid, leaves
        // this row with the earlier keys already set.
        final ExamName obj = realm.createObject(ExamName.class);
        if (json.has("name")) {
            obj.realmSet$name(json.isNull("name") ? null : json.getString("name"));
        }
        if (json.has("slug")) {
            obj.realmSet$slug(json.isNull("slug") ? null : json.getString("slug"));
        }
        if (json.has("play_id")) {
            obj.realmSet$play_id(json.isNull("play_id") ? null : json.getString("play_id"));
        }
        if (json.has("paid")) {
            // For example, {"name":"A","paid":null} sets name to "A" and then throws here, while
            // {"name":"A"} leaves paid at the row's default.
            if (json.isNull("paid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field paid to null.");
            }
            obj.realmSet$paid(json.getBoolean("paid"));
        }
        if (json.has("updated_at")) {
            obj.realmSet$updated_at(json.isNull("updated_at") ? null : json.getString("updated_at"));
        }
        return obj;
    }

    /** As TestRealmProxy's: refuses another thread's object, returns one of this path as it is. */
    public static ExamName copyOrUpdate(Realm realm, ExamName object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only a proxy carries a ProxyState, so owner is null for an unmanaged ExamName, which
        // then always goes to copy.
        Realm owner = object instanceof RealmObjectProxy ? ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() : null;
        // This check runs before the path comparison, so an object from another thread is refused
        // even when it belongs to the same Realm file.
        if (owner != null && owner.threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // On the same thread, an object from the same path already lives here and is returned
        // unchanged, while a managed object from a different path is copied. For example, an
        // unmanaged ExamName is copied, but a proxy read from this Realm comes back as the same
        // reference.
        return owner != null && owner.getPath().equals(realm.getPath()) ? object : copy(realm, object, update, cache);
    }

    public static ExamName copy(Realm realm, ExamName newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        ExamName realmObject = realm.createObject(ExamName.class);
        // The source is mapped to its managed copy before any field is set. All five fields are
        // scalars, so no linked objects consult the cache here.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Each getter runs on the source; for a proxy of another Realm file, that means reading
        // that file's row.
        realmObject.realmSet$name(newObject.realmGet$name());
        realmObject.realmSet$slug(newObject.realmGet$slug());
        realmObject.realmSet$play_id(newObject.realmGet$play_id());
        realmObject.realmSet$paid(newObject.realmGet$paid());
        realmObject.realmSet$updated_at(newObject.realmGet$updated_at());
        return realmObject;
    }

    /** Same Realm path, table and row, as TestRealmProxy's equals. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so only another ExamNameRealmProxy can match,
        // never a plain ExamName with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProxyState other = ((ExamNameRealmProxy) o).proxyState;
        // Two proxies are equal when they point at the same row of the same table in the same
        // Realm file, whatever their field values.
        return proxyState.getRealm$realm().getPath().equals(other.getRealm$realm().getPath())
            && proxyState.getRow$realm().getTable().getName().equals(other.getRow$realm().getTable().getName())
            && proxyState.getRow$realm().getIndex() == other.getRow$realm().getIndex();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal proxies always get equal
        // hash codes. Objects.hash boxes the long row index.
        return Objects.hash(proxyState.getRealm$realm().getPath(), proxyState.getRow$realm().getTable().getName(),
            proxyState.getRow$realm().getIndex());
    }
}
