/*
 * Backs a Realm-managed Answer with a row of table class_Answer, which has a nullable string
 * questionTitle and a non-null boolean answeredCorrectly. Column indices are looked up by name in
 * AnswerColumnInfo and handed to the constructor. Every accessor goes through row(), so a closed
 * or invalid Realm fails before the row is touched. The static helpers create or check the table,
 * build rows from JSON objects or streams, copy unmanaged Answers in and make unmanaged copies
 * out, sharing a cache so each source object maps to one result.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pelneria.dynamicpath.main_f.realm.Answer;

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
 * The managed Answer, in TestRealmProxy's pattern: each accessor checks the Realm instance, then
 * reads or writes the object's row in class_Answer.
 */
public class AnswerRealmProxy extends Answer
    implements RealmObjectProxy, AnswerRealmProxyInterface {

    /**
     * Indices are resolved by column name, so the accessors work whatever order the columns have
     * in the table.
     */
    static final class AnswerColumnInfo extends ColumnInfo {

        public final long questionTitleIndex;
        public final long answeredCorrectlyIndex;

        AnswerColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.questionTitleIndex = getValidColumnIndex(path, table, "Answer", "questionTitle");
            indicesMap.put("questionTitle", this.questionTitleIndex);
            this.answeredCorrectlyIndex = getValidColumnIndex(path, table, "Answer", "answeredCorrectly");
            indicesMap.put("answeredCorrectly", this.answeredCorrectlyIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * columnInfo supplies the column indices, and proxyState supplies the Realm and row this
     * object is bound to; both are fixed at construction.
     */
    private final AnswerColumnInfo columnInfo;
    private final ProxyState proxyState;

    /**
     * The caller must pass an AnswerColumnInfo, because any other ColumnInfo fails the cast here.
     */
    AnswerRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AnswerColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(Answer.class, this);
    }

    /** The row, once the Realm instance is checked. */
    private Row row() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm();
    }

    @Override
    public String realmGet$questionTitle() {
        return row().getString(columnInfo.questionTitleIndex);
    }

    @Override
    public void realmSet$questionTitle(String value) {
        row().setString(columnInfo.questionTitleIndex, value);
    }

    @Override
    public boolean realmGet$answeredCorrectly() {
        return row().getBoolean(columnInfo.answeredCorrectlyIndex);
    }

    @Override
    public void realmSet$answeredCorrectly(boolean value) {
        row().setBoolean(columnInfo.answeredCorrectlyIndex, value);
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only when the table is new. An existing table is returned as it is,
        // whatever columns it has.
        if (!transaction.hasTable("class_Answer")) {
            Table table = transaction.getTable("class_Answer");
            // The third argument sets nullability: questionTitle may be null and answeredCorrectly
            // may not, which is why both JSON readers reject a null for the latter.
            table.addColumn(RealmFieldType.STRING, "questionTitle", true);
            table.addColumn(RealmFieldType.BOOLEAN, "answeredCorrectly", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Answer");
    }

    /** Only the columns' presence is checked, by AnswerColumnInfo. */
    public static AnswerColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Answer")) {
            // A missing table stops the Realm from opening with a migration-needed error, instead
            // of letting work start on an absent table.
            throw new RealmMigrationNeededException(transaction.getPath(), "The Answer class is missing from the schema for this Realm.");
        }
        return new AnswerColumnInfo(transaction.getPath(), transaction.getTable("class_Answer"));
    }

    /** A new row per call; absent keys keep their defaults, unknown keys are ignored. */
    public static Answer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read, so if a JSONException or the null check below
        // ends the call, this row already exists in the current transaction.
        final Answer obj = realm.createObject(Answer.class);
        if (json.has("questionTitle")) {
            // An explicit JSON null stores null, which the nullable column allows, so
            // {"questionTitle": null} gives a null title.
            obj.realmSet$questionTitle(json.isNull("questionTitle") ? null : json.getString("questionTitle"));
        }
        if (json.has("answeredCorrectly")) {
            // The primitive column cannot hold null, so {"answeredCorrectly": null} throws, while
            // leaving the key out keeps the new row's false.
            if (json.isNull("answeredCorrectly")) {
                throw new IllegalArgumentException("Trying to set non-nullable field answeredCorrectly to null.");
            }
            obj.realmSet$answeredCorrectly(json.getBoolean("answeredCorrectly"));
        }
        return obj;
    }

    /** As createOrUpdateUsingJsonObject, reading from a stream. */
    public static Answer createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final Answer obj = realm.createObject(Answer.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                // The new object already holds null or an empty list; a primitive cannot be null.
                reader.skipValue();
                if (name.equals("answeredCorrectly")) {
                    throw new IllegalArgumentException("Trying to set non-nullable field " + name + " to null.");
                }
            } else if (name.equals("questionTitle")) {
                // nextString also accepts a JSON number and returns its text, so a value of 5 is
                // stored as "5".
                obj.realmSet$questionTitle(reader.nextString());
            } else if (name.equals("answeredCorrectly")) {
                // nextBoolean accepts only true or false; any other token throws
                // IllegalStateException.
                obj.realmSet$answeredCorrectly(reader.nextBoolean());
            } else {
                // Unknown keys are skipped whole, nested objects and arrays included.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader on the token after this object for the
        // caller.
        reader.endObject();
        return obj;
    }

    /** As TestRealmProxy's: refuses another thread's object, returns one of this path as it is. */
    public static Answer copyOrUpdate(Realm realm, Answer object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // owner is null for an unmanaged Answer, which always goes to copy.
        Realm owner = object instanceof RealmObjectProxy ? ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() : null;
        if (owner != null && owner.threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // With the same thread and the same file path, the object already lives in this Realm, so
        // no row is made. A managed object from another file on the same thread is copied.
        return owner != null && owner.getPath().equals(realm.getPath()) ? object : copy(realm, object, update, cache);
    }

    /**
     * Each call creates a fresh row and copies both fields into it.
     */
    public static Answer copy(Realm realm, Answer newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        Answer realmObject = realm.createObject(Answer.class);
        // The source is put in the cache before its fields are copied, so callers sharing the
        // cache map it to this new managed object.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.realmSet$questionTitle(newObject.realmGet$questionTitle());
        realmObject.realmSet$answeredCorrectly(newObject.realmGet$answeredCorrectly());
        return realmObject;
    }

    /** As TestRealmProxy.createDetachedCopy: at maxDepth the lists are left null. */
    public static Answer createDetachedCopy(Answer realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A call one level past maxDepth gets null for this object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Answer unmanagedObject;
        if (cachedObject != null) {
            // If the object was already copied at this depth or shallower, the existing copy is
            // reused. If it is reached now at a shallower depth, the same object is refilled and
            // minDepth is lowered rather than a duplicate being made. Example: cached at depth 3
            // and met again at depth 1, the fields are copied again and minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (Answer) cachedObject.object;
            }
            unmanagedObject = (Answer) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new Answer();
            // Cached before its fields are set, so a later lookup of this source in the same copy
            // finds this object.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        unmanagedObject.realmSet$questionTitle(realmObject.realmGet$questionTitle());
        unmanagedObject.realmSet$answeredCorrectly(realmObject.realmGet$answeredCorrectly());
        return unmanagedObject;
    }
}
