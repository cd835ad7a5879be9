/*
 * Maps the Test model onto a Realm table with six columns. The instance getters and setters read
 * and write the current row through the proxy state, and the two list fields are wrapped as
 * RealmLists over link views, each cached on first use. The static helpers create the table,
 * creating the Question and Answer tables first when they are absent. They also check an existing
 * schema and return the column indices that every accessor then uses. Other static helpers fill a
 * new managed row from a JSON object or stream, copy an object into a Realm, or copy a managed
 * object out to a given depth.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pelneria.dynamicpath.main_f.realm.Answer;
import com.pelneria.dynamicpath.main_f.realm.Question;
import com.pelneria.dynamicpath.main_f.realm.Test;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one Test row. Every accessor first calls checkIfValid on the owning Realm, so a
 * proxy whose Realm is no longer valid fails before the row is touched.
 */
public class TestRealmProxy extends Test
    implements RealmObjectProxy, TestRealmProxyInterface {

    /**
     * Resolves each field's column once, by name, so the accessors can address cells with plain
     * long indices instead of looking up names on every call.
     */
    static final class TestColumnInfo extends ColumnInfo {

        public final long examNameIndex;
        public final long questionNumberIndex;
        public final long questionsIndex;
        public final long answersIndex;
        public final long minutesLeftIndex;
        public final long correctAnswerCountIndex;

        TestColumnInfo(String path, Table table) {
            // The same six name-to-index pairs are collected here and handed to the base class, so
            // an index can also be found by field name; the map is sized for the six entries.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this.examNameIndex = getValidColumnIndex(path, table, "Test", "examName");
            indicesMap.put("examName", this.examNameIndex);
            this.questionNumberIndex = getValidColumnIndex(path, table, "Test", "questionNumber");
            indicesMap.put("questionNumber", this.questionNumberIndex);
            this.questionsIndex = getValidColumnIndex(path, table, "Test", "questions");
            indicesMap.put("questions", this.questionsIndex);
            this.answersIndex = getValidColumnIndex(path, table, "Test", "answers");
            indicesMap.put("answers", this.answersIndex);
            this.minutesLeftIndex = getValidColumnIndex(path, table, "Test", "minutesLeft");
            indicesMap.put("minutesLeft", this.minutesLeftIndex);
            this.correctAnswerCountIndex = getValidColumnIndex(path, table, "Test", "correctAnswerCount");
            indicesMap.put("correctAnswerCount", this.correctAnswerCountIndex);

            setIndicesMap(indicesMap);
        }

    }
    /**
     * Set once at construction and shared by every accessor; it must come from this class's own
     * table, because all reads and writes go through its indices.
     */
    private final TestColumnInfo columnInfo;
    private final ProxyState proxyState;
    /**
     * Created lazily by the list getters and then reused for the life of this proxy, so repeated
     * calls return the same RealmList object.
     */
    private RealmList<Question> questionsRealmList;
    private RealmList<Answer> answersRealmList;

    TestRealmProxy(ColumnInfo columnInfo) {
        // The cast means callers must pass a TestColumnInfo, such as the one validateTable
        // returns; any other ColumnInfo fails here with a ClassCastException.
        this.columnInfo = (TestColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(Test.class, this);
    }

    @Override
    public String realmGet$examName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.examNameIndex);
    }

    @Override
    public void realmSet$examName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null name is stored as a null cell. This is allowed because initTable creates the
        // column as nullable and validateTable rejects a file where it is not.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.examNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.examNameIndex, value);
    }

    @Override
    public int realmGet$questionNumber() {
        proxyState.getRealm$realm().checkIfValid();
        // The cell holds a 64-bit integer and the cast keeps only the low 32 bits. For example, a
        // stored 2147483648 reads back as -2147483648.
        return (int) proxyState.getRow$realm().getLong(columnInfo.questionNumberIndex);
    }

    @Override
    public void realmSet$questionNumber(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // The int widens to long without loss, so every value written here reads back unchanged
        // through the getter.
        proxyState.getRow$realm().setLong(columnInfo.questionNumberIndex, value);
    }

    @Override
    public RealmList<Question> realmGet$questions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (questionsRealmList != null) {
            return questionsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.questionsIndex);
            // The RealmList is tied to this Realm instance and the row's link view, so adding to
            // it changes the stored links directly.
            questionsRealmList = new RealmList<Question>(Question.class, linkView, proxyState.getRealm$realm());
            return questionsRealmList;
        }
    }

    @Override
    public void realmSet$questions(RealmList value) {
        proxyState.getRealm$realm().checkIfValid();
        // The stored list is cleared first, so a null value leaves it empty rather than failing.
        // Each element must be a valid managed object of this very Realm instance, and only its
        // row index is stored. If an element is rejected, the list keeps the elements before it.
        proxyState.setLinkList(proxyState.getRow$realm().getLinkList(columnInfo.questionsIndex), value);
    }

    @Override
    public RealmList<Answer> realmGet$answers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (answersRealmList != null) {
            return answersRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.answersIndex);
            answersRealmList = new RealmList<Answer>(Answer.class, linkView, proxyState.getRealm$realm());
            return answersRealmList;
        }
    }

    @Override
    public void realmSet$answers(RealmList value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same rules as for questions.
        proxyState.setLinkList(proxyState.getRow$realm().getLinkList(columnInfo.answersIndex), value);
    }

    @Override
    public long realmGet$minutesLeft() {
        proxyState.getRealm$realm().checkIfValid();
        // Read as a full long with no narrowing, unlike the two int fields.
        return proxyState.getRow$realm().getLong(columnInfo.minutesLeftIndex);
    }

    @Override
    public void realmSet$minutesLeft(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.minutesLeftIndex, value);
    }

    @Override
    public int realmGet$correctAnswerCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.correctAnswerCountIndex);
    }

    @Override
    public void realmSet$correctAnswerCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.correctAnswerCountIndex, value);
    }

    /**
     * Builds the table only when it is absent and otherwise returns the existing table without
     * checking its columns; validateTable does that checking. Each link column needs its target
     * table to exist, so the Question and Answer tables are initialized first when missing.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Test")) {
            Table table = transaction.getTable("class_Test");
            // The third argument marks the column as nullable: true for the String field and false
            // for the primitive fields, which is what validateTable later requires.
            table.addColumn(RealmFieldType.STRING, "examName", true);
            table.addColumn(RealmFieldType.INTEGER, "questionNumber", false);
            if (!transaction.hasTable("class_Question")) {
                QuestionRealmProxy.initTable(transaction);
            }
            // The Question table is fetched again by name after the optional initTable call, so
            // the link points to whichever table now exists under that name.
            table.addColumnLink(RealmFieldType.LIST, "questions", transaction.getTable("class_Question"));
            if (!transaction.hasTable("class_Answer")) {
                AnswerRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "answers", transaction.getTable("class_Answer"));
            table.addColumn(RealmFieldType.INTEGER, "minutesLeft", false);
            table.addColumn(RealmFieldType.INTEGER, "correctAnswerCount", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Test");
    }

    /**
     * Checks run in a fixed order: the table exists, it has exactly six columns, and then each
     * field is checked for presence, type and nullability. The first mismatch throws
     * RealmMigrationNeededException carrying the Realm path, and if nothing fails the column
     * indices are returned.
     */
    public static TestColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Test")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Test class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Test");
        // The count must match exactly, so an extra column also fails. For example, seven columns
        // gives "expected 6 but was 7".
        if (table.getColumnCount() != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
        }
        final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Because the count was just confirmed as six, positions 0 to 5 cover every column, and
        // the per-field checks below can look columns up by name regardless of their order.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link-target checks need
        // the resolved column indices.
        final TestColumnInfo columnInfo = new TestColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("examName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'examName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("examName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'examName' in existing Realm file.");
        }
        // The String field must be nullable here, matching the setter that writes null cells.
        if (!table.isColumnNullable(columnInfo.examNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'examName' is required. Either set @Required to field 'examName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("questionNumber")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'questionNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("questionNumber") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'questionNumber' in existing Realm file.");
        }
        // Primitive fields must be non-nullable, since a null cell could not be returned as an
        // int.
        if (table.isColumnNullable(columnInfo.questionNumberIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'questionNumber' does support null values in the existing Realm file. Use corresponding boxed type for field 'questionNumber' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("questions")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'questions'");
        }
        if (columnTypes.get("questions") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Question' for field 'questions'");
        }
        // A list field also needs its target table to exist, and the column must link to a table
        // whose schema matches the current Question table.
        if (!transaction.hasTable("class_Question")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Question' for field 'questions'");
        }
        Table questionTable = transaction.getTable("class_Question");
        // The error message shows the name of the table the column actually links to next to the
        // name of the Question table.
        if (!table.getLinkTarget(columnInfo.questionsIndex).hasSameSchema(questionTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'questions': '" + table.getLinkTarget(columnInfo.questionsIndex).getName() + "' expected - was '" + questionTable.getName() + "'");
        }

        if (!columnTypes.containsKey("answers")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'answers'");
        }
        if (columnTypes.get("answers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Answer' for field 'answers'");
        }
        if (!transaction.hasTable("class_Answer")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Answer' for field 'answers'");
        }
        Table answerTable = transaction.getTable("class_Answer");
        // Same link-target check for answers against the Answer table.
        if (!table.getLinkTarget(columnInfo.answersIndex).hasSameSchema(answerTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'answers': '" + table.getLinkTarget(columnInfo.answersIndex).getName() + "' expected - was '" + answerTable.getName() + "'");
        }

        if (!columnTypes.containsKey("minutesLeft")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'minutesLeft' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("minutesLeft") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'minutesLeft' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.minutesLeftIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'minutesLeft' does support null values in the existing Realm file. Use corresponding boxed type for field 'minutesLeft' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("correctAnswerCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'correctAnswerCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("correctAnswerCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'correctAnswerCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.correctAnswerCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'correctAnswerCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'correctAnswerCount' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        // Table names are the model name with the "class_" prefix, the same string used in
        // initTable and validateTable.
        return "class_Test";
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list, so callers cannot change the field order it
        // records.
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row first, then fills it from the keys that are present; absent keys
     * leave the new row's defaults. A JSON null sets examName to null and empties a list, but
     * throws IllegalArgumentException for the three primitive fields. A row created before such an
     * exception is not removed here. The update flag is only passed on to the nested Question and
     * Answer creation.
     */
    public static Test createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final Test obj = realm.createObject(Test.class);
        if (json.has("examName")) {
            if (json.isNull("examName")) {
                obj.realmSet$examName(null);
            } else {
                obj.realmSet$examName(json.getString("examName"));
            }
        }
        if (json.has("questionNumber")) {
            if (json.isNull("questionNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field questionNumber to null.");
            } else {
                // org.json converts the value with getInt, so a numeric string such as "7" gives 7
                // and 3.9 gives 3; a non-numeric value throws JSONException.
                obj.realmSet$questionNumber(json.getInt("questionNumber"));
            }
        }
        if (json.has("questions")) {
            if (json.isNull("questions")) {
                obj.realmSet$questions(null);
            } else {
                // Cleared before appending so the list ends with exactly the array's items, in
                // array order. Each element must be a JSON object, or getJSONObject throws
                // JSONException.
                obj.realmGet$questions().clear();
                JSONArray array = json.getJSONArray("questions");
                for (int i = 0; i < array.length(); i++) {
                    // Each element becomes its own new or updated Question row, which is then
                    // linked into this test's list.
                    Question item = QuestionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$questions().add(item);
                }
            }
        }
        if (json.has("answers")) {
            if (json.isNull("answers")) {
                obj.realmSet$answers(null);
            } else {
                obj.realmGet$answers().clear();
                JSONArray array = json.getJSONArray("answers");
                for (int i = 0; i < array.length(); i++) {
                    Answer item = AnswerRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$answers().add(item);
                }
            }
        }
        if (json.has("minutesLeft")) {
            if (json.isNull("minutesLeft")) {
                throw new IllegalArgumentException("Trying to set non-nullable field minutesLeft to null.");
            } else {
                obj.realmSet$minutesLeft(json.getLong("minutesLeft"));
            }
        }
        if (json.has("correctAnswerCount")) {
            if (json.isNull("correctAnswerCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field correctAnswerCount to null.");
            } else {
                obj.realmSet$correctAnswerCount(json.getInt("correctAnswerCount"));
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object, starting from the reader's current token, which must begin an
     * object. Names are handled in stream order and unknown names are skipped. A repeated scalar
     * key keeps its last value, while a repeated list key appends the second array's items after
     * the first, because nothing clears the list here.
     */
    public static Test createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final Test obj = realm.createObject(Test.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("examName")) {
                // The null token must be consumed with skipValue before moving on; otherwise the
                // next nextName call would find the reader still on the value and fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$examName(null);
                } else {
                    obj.realmSet$examName(reader.nextString());
                }
            } else if (name.equals("questionNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, but the reader is still left inside
                    // the object, so the caller cannot simply continue reading after the
                    // exception.
                    throw new IllegalArgumentException("Trying to set non-nullable field questionNumber to null.");
                } else {
                    // JsonReader accepts a number or a numeric string here. A value that is not a
                    // whole int, such as 2.5, throws NumberFormatException.
                    obj.realmSet$questionNumber(reader.nextInt());
                }
            } else if (name.equals("questions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$questions(null);
                } else {
                    // Each array element is consumed whole by the nested createUsingJsonStream,
                    // which begins and ends its own object and so leaves the reader on the next
                    // element or on the array's end.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Question item = QuestionRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$questions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("answers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$answers(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Answer item = AnswerRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$answers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("minutesLeft")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field minutesLeft to null.");
                } else {
                    obj.realmSet$minutesLeft(reader.nextLong());
                }
            } else if (name.equals("correctAnswerCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field correctAnswerCount to null.");
                } else {
                    obj.realmSet$correctAnswerCount(reader.nextInt());
                }
            } else {
                // Skipping the whole value, including any nested object or array, keeps the reader
                // aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing array or object
        // continues from the next token.
        reader.endObject();
        return obj;
    }

    /**
     * The thread check runs first, so an object managed by another thread's Realm is rejected even
     * when it has the same path. Next, an object already managed by a Realm at the same path is
     * returned as is. An unmanaged object, or one from a Realm at another path, is copied into a
     * new row.
     */
    public static Test copyOrUpdate(Realm realm, Test object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        return (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) ? object : copy(realm, object, update, cache);
    }

    /**
     * Always creates a new row and records the source-to-copy pair in the cache before the lists
     * are copied. A null source list is skipped, which leaves the new row's list empty. Each list
     * item already in the cache is linked as it is; any other item goes through copyOrUpdate,
     * which may return it unchanged if it already belongs to this Realm.
     */
    public static Test copy(Realm realm, Test newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        Test realmObject = realm.createObject(Test.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.realmSet$examName(newObject.realmGet$examName());
        realmObject.realmSet$questionNumber(newObject.realmGet$questionNumber());
        RealmList<Question> questionsList = newObject.realmGet$questions();
        if (questionsList != null) {
            RealmList<Question> questionsRealmList = realmObject.realmGet$questions();
            for (int i = 0; i < questionsList.size(); i++) {
                Question questionsItem = questionsList.get(i);
                // The cache is keyed by the source item, so an item met earlier in this copy links
                // to its existing copy instead of being copied again.
                Question cachequestions = (Question) cache.get(questionsItem);
                if (cachequestions != null) {
                    questionsRealmList.add(cachequestions);
                } else {
                    questionsRealmList.add(QuestionRealmProxy.copyOrUpdate(realm, questionsList.get(i), update, cache));
                }
            }
        }
        RealmList<Answer> answersList = newObject.realmGet$answers();
        if (answersList != null) {
            RealmList<Answer> answersRealmList = realmObject.realmGet$answers();
            for (int i = 0; i < answersList.size(); i++) {
                Answer answersItem = answersList.get(i);
                Answer cacheanswers = (Answer) cache.get(answersItem);
                if (cacheanswers != null) {
                    answersRealmList.add(cacheanswers);
                } else {
                    answersRealmList.add(AnswerRealmProxy.copyOrUpdate(realm, answersList.get(i), update, cache));
                }
            }
        }
        realmObject.realmSet$minutesLeft(newObject.realmGet$minutesLeft());
        realmObject.realmSet$correctAnswerCount(newObject.realmGet$correctAnswerCount());
        return realmObject;
    }

    /**
     * Copies a managed object into plain, unmanaged objects, following lists down to maxDepth. It
     * returns null past maxDepth or for a null input. The cache records the shallowest depth at
     * which each object was copied. A later visit at the same or a greater depth reuses that copy
     * as it is, while a shallower visit refills the same copy so its lists can reach further.
     */
    public static Test createDetachedCopy(Test realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        Test unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Example: with maxDepth 2, an object first reached at depth 2 gets null lists. If it
            // is reached again at depth 1, its minDepth drops to 1 and the code below refills it,
            // this time copying its lists at depth 2.
            if (currentDepth >= cachedObject.minDepth) {
                return (Test) cachedObject.object;
            } else {
                unmanagedObject = (Test) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new Test();
            cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
        }
        unmanagedObject.realmSet$examName(realmObject.realmGet$examName());
        unmanagedObject.realmSet$questionNumber(realmObject.realmGet$questionNumber());
        // At maxDepth the lists are not followed and are set to null, so a copy made with maxDepth
        // 0 has scalar values but null lists.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$questions(null);
        } else {
            RealmList<Question> managedquestionsList = realmObject.realmGet$questions();
            RealmList<Question> unmanagedquestionsList = new RealmList<Question>();
            // The empty list is attached before it is filled, so the items added below are seen
            // through the unmanaged object.
            unmanagedObject.realmSet$questions(unmanagedquestionsList);
            // Here currentDepth is below maxDepth, so nextDepth is at most maxDepth and the nested
            // copies are not cut off by depth.
            int nextDepth = currentDepth + 1;
            int size = managedquestionsList.size();
            for (int i = 0; i < size; i++) {
                Question item = QuestionRealmProxy.createDetachedCopy(managedquestionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedquestionsList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$answers(null);
        } else {
            RealmList<Answer> managedanswersList = realmObject.realmGet$answers();
            RealmList<Answer> unmanagedanswersList = new RealmList<Answer>();
            unmanagedObject.realmSet$answers(unmanagedanswersList);
            int nextDepth = currentDepth + 1;
            int size = managedanswersList.size();
            for (int i = 0; i < size; i++) {
                Answer item = AnswerRealmProxy.createDetachedCopy(managedanswersList.get(i), nextDepth, maxDepth, cache);
                unmanagedanswersList.add(item);
            }
        }
        unmanagedObject.realmSet$minutesLeft(realmObject.realmGet$minutesLeft());
        unmanagedObject.realmSet$correctAnswerCount(realmObject.realmGet$correctAnswerCount());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed string without reading any cell, because the getters
        // would fail on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Test = [");
        stringBuilder.append("{examName:");
        stringBuilder.append(realmGet$examName() != null ? realmGet$examName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{questionNumber:");
        stringBuilder.append(realmGet$questionNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{questions:");
        // Lists are shown by size only. For example, three questions print as
        // "{questions:RealmList<Question>[3]}".
        stringBuilder.append("RealmList<Question>[").append(realmGet$questions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{answers:");
        stringBuilder.append("RealmList<Answer>[").append(realmGet$answers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minutesLeft:");
        stringBuilder.append(realmGet$minutesLeft());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{correctAnswerCount:");
        stringBuilder.append(realmGet$correctAnswerCount());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, the Realm path, the table name and
        // the row index, so equal proxies get equal hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; for example,
        // index 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means only another TestRealmProxy can be equal, so a plain
        // unmanaged Test never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        TestRealmProxy aTest = (TestRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTest.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while one null and one non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTest.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two distinct proxy objects are equal when they point at the same row index of the same
        // table in the same Realm file.
        if (proxyState.getRow$realm().getIndex() != aTest.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Holds the six field names in the same order as the columns added by initTable, wrapped once
     * so the list cannot be changed.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("examName");
        fieldNames.add("questionNumber");
        fieldNames.add("questions");
        fieldNames.add("answers");
        fieldNames.add("minutesLeft");
        fieldNames.add("correctAnswerCount");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }
}
