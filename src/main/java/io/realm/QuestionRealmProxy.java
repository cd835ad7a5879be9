/*
 * Backs a managed Question with a row of the class_Question table. initTable builds that table,
 * and validateTable checks it and yields a QuestionColumnInfo, which resolves each column index
 * once by name; a proxy receives that info when it is constructed. Objects enter the Realm from a
 * JSONObject or a JsonReader, each of which makes a new row and creates its Choices through
 * ChoiceRealmProxy. They can also come from another Question through copyOrUpdate and copy, which
 * share a cache of copied objects. createDetachedCopy goes the other way, building unmanaged
 * objects down to a given depth.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pelneria.dynamicpath.main_f.realm.Choice;
import com.pelneria.dynamicpath.main_f.realm.Question;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The managed Question, in TestRealmProxy's pattern: each accessor checks the Realm instance, then
 * reads or writes the object's row in class_Question. As there, a RealmList is built once per
 * proxy, and a list setter clears the list, then links each element, which must be a managed
 * object of this Realm.
 */
public class QuestionRealmProxy extends Question
    implements RealmObjectProxy, QuestionRealmProxyInterface {

    /**
     * Column indices of class_Question, one per persisted field, looked up by name when the table
     * is validated.
     */
    static final class QuestionColumnInfo extends ColumnInfo {

        public final long contentIndex;
        public final long numberIndex;
        public final long answerIndex;
        public final long choicesIndex;
        public final long categoryIndex;
        public final long reviewedIndex;

        /**
         * Each getValidColumnIndex call resolves a column of the Question class by name. The six
         * indices also go into a name-to-index map, sized for six entries, that is handed to
         * ColumnInfo.
         */
        QuestionColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this.contentIndex = getValidColumnIndex(path, table, "Question", "content");
            indicesMap.put("content", this.contentIndex);
            this.numberIndex = getValidColumnIndex(path, table, "Question", "number");
            indicesMap.put("number", this.numberIndex);
            this.answerIndex = getValidColumnIndex(path, table, "Question", "answer");
            indicesMap.put("answer", this.answerIndex);
            this.choicesIndex = getValidColumnIndex(path, table, "Question", "choices");
            indicesMap.put("choices", this.choicesIndex);
            this.categoryIndex = getValidColumnIndex(path, table, "Question", "category");
            indicesMap.put("category", this.categoryIndex);
            this.reviewedIndex = getValidColumnIndex(path, table, "Question", "reviewed");
            indicesMap.put("reviewed", this.reviewedIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Every accessor reads its column index from here.
     */
    private final QuestionColumnInfo columnInfo;
    /**
     * Holds the owning Realm instance and this object's row; both are read on each access.
     */
    private final ProxyState proxyState;
    /**
     * Built on the first realmGet$choices call and returned on later ones.
     */
    private RealmList<Choice> choicesRealmList;

    QuestionRealmProxy(ColumnInfo columnInfo) {
        // The cast throws ClassCastException if given another class's column info.
        this.columnInfo = (QuestionColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(Question.class, this);
    }

    /** The row, once the Realm instance is checked. */
    private Row row() {
        // Realm's checkIfValid throws when the instance is closed or used off its thread, so no
        // accessor reaches the row through an unusable instance.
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
    public int realmGet$number() {
        // The column stores a long, and the cast keeps only its low 32 bits, so a stored value
        // outside int range comes back wrapped.
        return (int) row().getLong(columnInfo.numberIndex);
    }

    @Override
    public void realmSet$number(int value) {
        row().setLong(columnInfo.numberIndex, value);
    }

    @Override
    public String realmGet$answer() {
        return row().getString(columnInfo.answerIndex);
    }

    @Override
    public void realmSet$answer(String value) {
        row().setString(columnInfo.answerIndex, value);
    }

    @Override
    public RealmList<Choice> realmGet$choices() {
        // The link view is fetched, and the Realm checked, on every call, but only the first
        // call's view is wrapped into the cached list.
        LinkView linkView = row().getLinkList(columnInfo.choicesIndex);
        if (choicesRealmList == null) {
            choicesRealmList = new RealmList<Choice>(Choice.class, linkView, proxyState.getRealm$realm());
        }
        return choicesRealmList;
    }

    @Override
    public void realmSet$choices(RealmList value) {
        proxyState.setLinkList(row().getLinkList(columnInfo.choicesIndex), value);
    }

    @Override
    public String realmGet$category() {
        return row().getString(columnInfo.categoryIndex);
    }

    @Override
    public void realmSet$category(String value) {
        row().setString(columnInfo.categoryIndex, value);
    }

    @Override
    public boolean realmGet$reviewed() {
        return row().getBoolean(columnInfo.reviewedIndex);
    }

    @Override
    public void realmSet$reviewed(boolean value) {
        row().setBoolean(columnInfo.reviewedIndex, value);
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The table is built only when this transaction lacks it; otherwise the existing table is
     * returned as it is.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Question")) {
            Table table = transaction.getTable("class_Question");
            // The third argument marks a column nullable. The string columns are nullable and
            // number and reviewed are not, which is why both JSON readers refuse null for those
            // two.
            table.addColumn(RealmFieldType.STRING, "content", true);
            table.addColumn(RealmFieldType.INTEGER, "number", false);
            table.addColumn(RealmFieldType.STRING, "answer", true);
            // The link column needs its target table, so the Choice table is created first if it
            // is absent.
            if (!transaction.hasTable("class_Choice")) {
                ChoiceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "choices", transaction.getTable("class_Choice"));
            table.addColumn(RealmFieldType.STRING, "category", true);
            table.addColumn(RealmFieldType.BOOLEAN, "reviewed", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Question");
    }

    /** Only the columns' presence is checked, by QuestionColumnInfo. */
    public static QuestionColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Question")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Question class is missing from the schema for this Realm.");
        }
        return new QuestionColumnInfo(transaction.getPath(), transaction.getTable("class_Question"));
    }

    /** A new row per call; absent keys keep their defaults, unknown keys are ignored. */
    public static Question createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read, then filled in the fixed order below,
        // whatever order the JSON uses.
        final Question obj = realm.createObject(Question.class);
        if (json.has("content")) {
            obj.realmSet$content(json.isNull("content") ? null : json.getString("content"));
        }
        if (json.has("number")) {
            // A null value present for a primitive column is rejected, while an absent key leaves
            // the column's default.
            if (json.isNull("number")) {
                throw new IllegalArgumentException("Trying to set non-nullable field number to null.");
            }
            obj.realmSet$number(json.getInt("number"));
        }
        if (json.has("answer")) {
            obj.realmSet$answer(json.isNull("answer") ? null : json.getString("answer"));
        }
        // The new object's list starts empty, and a JSON null leaves it so.
        if (json.has("choices") && !json.isNull("choices")) {
            JSONArray array = json.getJSONArray("choices");
            // Each array element becomes a new Choice, appended in array order; realmGet$choices
            // returns the same cached list on every pass.
            for (int i = 0; i < array.length(); i++) {
                obj.realmGet$choices().add(ChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update));
            }
        }
        if (json.has("category")) {
            obj.realmSet$category(json.isNull("category") ? null : json.getString("category"));
        }
        if (json.has("reviewed")) {
            if (json.isNull("reviewed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field reviewed to null.");
            }
            obj.realmSet$reviewed(json.getBoolean("reviewed"));
        }
        return obj;
    }

    /** As createOrUpdateUsingJsonObject, reading from a stream. */
    public static Question createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final Question obj = realm.createObject(Question.class);
        // Keys are handled in the stream's order. For a repeated scalar key the last value wins,
        // while a repeated choices array appends to the list again.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                // The new object already holds null or an empty list; a primitive cannot be null.
                reader.skipValue();
                // For example, {"number": null} consumes the null and then throws.
                if (name.equals("number") || name.equals("reviewed")) {
                    throw new IllegalArgumentException("Trying to set non-nullable field " + name + " to null.");
                }
            } else if (name.equals("content")) {
                obj.realmSet$content(reader.nextString());
            } else if (name.equals("number")) {
                obj.realmSet$number(reader.nextInt());
            } else if (name.equals("answer")) {
                obj.realmSet$answer(reader.nextString());
            } else if (name.equals("choices")) {
                // Each array element is read by Choice's stream reader and appended in order.
                reader.beginArray();
                while (reader.hasNext()) {
                    obj.realmGet$choices().add(ChoiceRealmProxy.createUsingJsonStream(realm, reader));
                }
                reader.endArray();
            } else if (name.equals("category")) {
                obj.realmSet$category(reader.nextString());
            } else if (name.equals("reviewed")) {
                obj.realmSet$reviewed(reader.nextBoolean());
            } else {
                // JsonReader.skipValue skips an unknown key's value whole, including nested
                // objects and arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /** As TestRealmProxy's: refuses another thread's object, returns one of this path as it is. */
    public static Question copyOrUpdate(Realm realm, Question object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // owner stays null for an unmanaged Question, which is then always copied.
        Realm owner = object instanceof RealmObjectProxy ? ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() : null;
        if (owner != null && owner.threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Only the path is compared. A managed object of the same Realm file on this thread comes
        // back unchanged, while an unmanaged object or a managed one of another file is copied.
        return owner != null && owner.getPath().equals(realm.getPath()) ? object : copy(realm, object, update, cache);
    }

    public static Question copy(Realm realm, Question newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A new row is made every time; the update flag is only passed on to the Choice copies.
        Question realmObject = realm.createObject(Question.class);
        // The source is registered before its list is walked, so a later cache lookup of this same
        // source during the copy finds the new row instead of copying it again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.realmSet$content(newObject.realmGet$content());
        realmObject.realmSet$number(newObject.realmGet$number());
        realmObject.realmSet$answer(newObject.realmGet$answer());
        RealmList<Choice> choicesList = newObject.realmGet$choices();
        // A null list, which an unmanaged source can have, leaves the new object's list empty.
        if (choicesList != null) {
            // An element met before, in this copy, is linked again rather than copied twice.
            for (Choice item : choicesList) {
                Choice cached = (Choice) cache.get(item);
                realmObject.realmGet$choices().add(cached != null ? cached : ChoiceRealmProxy.copyOrUpdate(realm, item, update, cache));
            }
        }
        realmObject.realmSet$category(newObject.realmGet$category());
        realmObject.realmSet$reviewed(newObject.realmGet$reviewed());
        return realmObject;
    }

    /** As TestRealmProxy.createDetachedCopy: at maxDepth the lists are left null. */
    public static Question createDetachedCopy(Question realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, nothing is built.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Question unmanagedObject;
        if (cachedObject != null) {
            // A copy made at this depth or shallower is reused as is, and one made deeper is
            // refilled. Example: an object first reached at depth 2 and now at depth 1 gives 1 <
            // 2, so it is refilled with minDepth 1 and its list can reach one level further.
            if (currentDepth >= cachedObject.minDepth) {
                return (Question) cachedObject.object;
            }
            unmanagedObject = (Question) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new Question();
            // The copy is registered before its fields are filled, so a path leading back to this
            // source reuses it instead of recursing without end.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        unmanagedObject.realmSet$content(realmObject.realmGet$content());
        unmanagedObject.realmSet$number(realmObject.realmGet$number());
        unmanagedObject.realmSet$answer(realmObject.realmGet$answer());
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$choices(null);
        } else {
            // The list is attached first and filled afterwards, with each element copied at
            // currentDepth + 1. Here that depth never exceeds maxDepth, so no element comes back
            // null because of depth; with maxDepth 1, a question at depth 0 gets choices copied at
            // depth 1.
            RealmList<Choice> unmanagedchoicesList = new RealmList<Choice>();
            unmanagedObject.realmSet$choices(unmanagedchoicesList);
            for (Choice item : (RealmList<Choice>) realmObject.realmGet$choices()) {
                unmanagedchoicesList.add(ChoiceRealmProxy.createDetachedCopy(item, currentDepth + 1, maxDepth, cache));
            }
        }
        unmanagedObject.realmSet$category(realmObject.realmGet$category());
        unmanagedObject.realmSet$reviewed(realmObject.realmGet$reviewed());
        return unmanagedObject;
    }
}
