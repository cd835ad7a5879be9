/*
 * Backs a managed Choice with a row of class_Choice, which has a nullable string content and a
 * non-null boolean status. It is built like AnswerRealmProxy. ChoiceColumnInfo resolves the two
 * indices by name, each accessor checks the Realm through row() before touching the row, and the
 * static helpers create or check the table. They also fill new rows from JSON and copy unmanaged
 * Choices in and detached copies out, sharing one identity cache.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pelneria.dynamicpath.main_f.realm.Choice;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The managed Choice, in TestRealmProxy's pattern: each accessor checks the Realm instance, then
 * reads or writes the object's row in class_Choice.
 */
public class ChoiceRealmProxy extends Choice
    implements RealmObjectProxy, ChoiceRealmProxyInterface {

    /**
     * Looking columns up by name keeps the accessors correct whatever order the table's columns
     * are in.
     */
    static final class ChoiceColumnInfo extends ColumnInfo {

        public final long contentIndex;
        public final long statusIndex;

        ChoiceColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.contentIndex = getValidColumnIndex(path, table, "Choice", "content");
            indicesMap.put("content", this.contentIndex);
            this.statusIndex = getValidColumnIndex(path, table, "Choice", "status");
            indicesMap.put("status", this.statusIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Both fields are set once in the constructor; proxyState ties this object to its Realm and
     * row.
     */
    private final ChoiceColumnInfo columnInfo;
    private final ProxyState proxyState;

    /**
     * Only a ChoiceColumnInfo works here; any other ColumnInfo fails the cast.
     */
    ChoiceRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ChoiceColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(Choice.class, this);
    }

    /** The row, once the Realm instance is checked. */
    private Row row() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm();
    }

    @Override
    public String realmGet$content() {
        return row().getString(columnInfo.contentIndex);
    }

    @Override
    public void realmSet$content(String value) {
        row().setString(columnInfo.contentIndex, value);
    }

    @Override
    public boolean realmGet$status() {
        return row().getBoolean(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(boolean value) {
        row().setBoolean(columnInfo.statusIndex, value);
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only to a new table, and an existing one is returned unchanged.
        if (!transaction.hasTable("class_Choice")) {
            Table table = transaction.getTable("class_Choice");
            // content is nullable and status is not, so the JSON readers below throw on a null
            // status but store a null content.
            table.addColumn(RealmFieldType.STRING, "content", true);
            table.addColumn(RealmFieldType.BOOLEAN, "status", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Choice");
    }

    /** Only the columns' presence is checked, by ChoiceColumnInfo. */
    public static ChoiceColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Choice")) {
            // Refuses to go on without the table and reports it as a migration-needed error on
            // this Realm's path.
            throw new RealmMigrationNeededException(transaction.getPath(), "The Choice class is missing from the schema for this Realm.");
        }
        return new ChoiceColumnInfo(transaction.getPath(), transaction.getTable("class_Choice"));
    }

    /** A new row per call; absent keys keep their defaults, unknown keys are ignored. */
    public static Choice createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row exists before any key is read, so a failure later in this call leaves it in the
        // current transaction.
        final Choice obj = realm.createObject(Choice.class);
        if (json.has("content")) {
            // {"content": null} stores null, and a missing key leaves content at the new row's
            // default.
            obj.realmSet$content(json.isNull("content") ? null : json.getString("content"));
        }
        if (json.has("status")) {
            // {"status": null} throws IllegalArgumentException, while an absent status stays
            // false.
            if (json.isNull("status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field status to null.");
            }
            obj.realmSet$status(json.getBoolean("status"));
        }
        return obj;
    }

    /** As createOrUpdateUsingJsonObject, reading from a stream. */
    public static Choice createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final Choice obj = realm.createObject(Choice.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                // The new object already holds null or an empty list; a primitive cannot be null.
                reader.skipValue();
                if (name.equals("status")) {
                    throw new IllegalArgumentException("Trying to set non-nullable field " + name + " to null.");
                }
            } else if (name.equals("content")) {
                // A numeric value is read as its text, so {"content": 2} stores "2".
                obj.realmSet$content(reader.nextString());
            } else if (name.equals("status")) {
                // Only a JSON boolean is accepted here; a string such as "true" throws
                // IllegalStateException.
                obj.realmSet$status(reader.nextBoolean());
            } else {
                // Any other key is skipped with its whole value.
                reader.skipValue();
            }
        }
        // Reading ends on this object's closing brace, so the caller's reader continues after it.
        reader.endObject();
        return obj;
    }

    /** As TestRealmProxy's: refuses another thread's object, returns one of this path as it is. */
    public static Choice copyOrUpdate(Realm realm, Choice object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An unmanaged Choice has no owner and always goes to copy.
        Realm owner = object instanceof RealmObjectProxy ? ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() : null;
        if (owner != null && owner.threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed Choice of this same file is returned untouched; one from another file on this
        // thread gets a new row here.
        return owner != null && owner.getPath().equals(realm.getPath()) ? object : copy(realm, object, update, cache);
    }

    /**
     * Always adds a new row and copies both fields from the source.
     */
    public static Choice copy(Realm realm, Choice newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        Choice realmObject = realm.createObject(Choice.class);
        // Cached first, so callers sharing the map find the new managed Choice for this source.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.realmSet$content(newObject.realmGet$content());
        realmObject.realmSet$status(newObject.realmGet$status());
        return realmObject;
    }

    /** As TestRealmProxy.createDetachedCopy: at maxDepth the lists are left null. */
    public static Choice createDetachedCopy(Choice realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, there is no copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Choice unmanagedObject;
        if (cachedObject != null) {
            // A copy made at this depth or shallower is returned as it is. Meeting the source at a
            // shallower depth refills that same copy and records the new minDepth: first copied at
            // depth 2 and met again at depth 0, minDepth becomes 0.
            if (currentDepth >= cachedObject.minDepth) {
                return (Choice) cachedObject.object;
            }
            unmanagedObject = (Choice) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new Choice();
            // Cached before the fields are set, so the same source always resolves to this one
            // unmanaged object.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        unmanagedObject.realmSet$content(realmObject.realmGet$content());
        unmanagedObject.realmSet$status(realmObject.realmGet$status());
        return unmanagedObject;
    }
}
