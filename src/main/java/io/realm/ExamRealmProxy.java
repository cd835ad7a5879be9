/*
 * Maps the Exam model onto class_Exam. Its fifteen columns mix strings, an int, booleans, two link
 * lists to class_Question and class_Answer, and a single link to class_Test. validateTable
 * resolves the column indices into an ExamColumnInfo, and each proxy holds those with a ProxyState
 * naming its Realm and row; every accessor passes through row() first. initTable creates the three
 * target tables before the links that point at them. createOrUpdateUsingJsonObject builds one new
 * Exam row and passes nested "questions", "answers" and "test" objects to the matching proxies, so
 * one JSON object can add rows across four tables.
 */
package io.realm;

import com.pelneria.dynamicpath.main_f.realm.Answer;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.Question;
import com.pelneria.dynamicpath.main_f.realm.Test;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The managed Exam, in TestRealmProxy's pattern: each accessor checks the Realm instance, then
 * reads or writes the object's row in class_Exam. As there, a RealmList is built once per proxy,
 * and a list setter clears the list, then links each element, which must be a managed object of
 * this Realm.
 */
public class ExamRealmProxy extends Exam
    implements RealmObjectProxy, ExamRealmProxyInterface {

    /**
     * One index per column, fifteen in all, matching the fifteen columns initTable creates and the
     * map's initial capacity.
     */
    static final class ExamColumnInfo extends ColumnInfo {

        public final long nameIndex;
        public final long updated_atIndex;
        public final long questions_countIndex;
        public final long priceIndex;
        public final long description_shortIndex;
        public final long descriptionIndex;
        public final long questionsIndex;
        public final long downloadedIndex;
        public final long resultsIndex;
        public final long resumableIndex;
        public final long paidIndex;
        public final long testIndex;
        public final long answersIndex;
        public final long lastTestResultDateIndex;
        public final long playIdIndex;

        /**
         * Each index is looked up by column name, so it reflects the stored table's own column
         * order rather than the order in initTable. setIndicesMap keeps the same fifteen pairs for
         * lookups by field name.
         */
        ExamColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(15);
            this.nameIndex = getValidColumnIndex(path, table, "Exam", "name");
            indicesMap.put("name", this.nameIndex);
            this.updated_atIndex = getValidColumnIndex(path, table, "Exam", "updated_at");
            indicesMap.put("updated_at", this.updated_atIndex);
            this.questions_countIndex = getValidColumnIndex(path, table, "Exam", "questions_count");
            indicesMap.put("questions_count", this.questions_countIndex);
            this.priceIndex = getValidColumnIndex(path, table, "Exam", "price");
            indicesMap.put("price", this.priceIndex);
            this.description_shortIndex = getValidColumnIndex(path, table, "Exam", "description_short");
            indicesMap.put("description_short", this.description_shortIndex);
            this.descriptionIndex = getValidColumnIndex(path, table, "Exam", "description");
            indicesMap.put("description", this.descriptionIndex);
            this.questionsIndex = getValidColumnIndex(path, table, "Exam", "questions");
            indicesMap.put("questions", this.questionsIndex);
            this.downloadedIndex = getValidColumnIndex(path, table, "Exam", "downloaded");
            indicesMap.put("downloaded", this.downloadedIndex);
            this.resultsIndex = getValidColumnIndex(path, table, "Exam", "results");
            indicesMap.put("results", this.resultsIndex);
            this.resumableIndex = getValidColumnIndex(path, table, "Exam", "resumable");
            indicesMap.put("resumable", this.resumableIndex);
            this.paidIndex = getValidColumnIndex(path, table, "Exam", "paid");
            indicesMap.put("paid", this.paidIndex);
            this.testIndex = getValidColumnIndex(path, table, "Exam", "test");
            indicesMap.put("test", this.testIndex);
            this.answersIndex = getValidColumnIndex(path, table, "Exam", "answers");
            indicesMap.put("answers", this.answersIndex);
            this.lastTestResultDateIndex = getValidColumnIndex(path, table, "Exam", "lastTestResultDate");
            indicesMap.put("lastTestResultDate", this.lastTestResultDateIndex);
            this.playIdIndex = getValidColumnIndex(path, table, "Exam", "playId");
            indicesMap.put("playId", this.playIdIndex);
            setIndicesMap(indicesMap);
        }
    }

    private final ExamColumnInfo columnInfo;
    private final ProxyState proxyState;
    /**
     * Both lists stay null until the first call to their getter. realmSet$questions and
     * realmSet$answers work on a freshly fetched link list and leave these fields as they are.
     */
    private RealmList<Question> questionsRealmList;
    private RealmList<Answer> answersRealmList;

    ExamRealmProxy(ColumnInfo columnInfo) {
        // Any ColumnInfo other than an ExamColumnInfo makes this cast throw ClassCastException.
        this.columnInfo = (ExamColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(Exam.class, this);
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
    public String realmGet$updated_at() {
        return row().getString(columnInfo.updated_atIndex);
    }

    @Override
    public void realmSet$updated_at(String value) {
        row().setString(columnInfo.updated_atIndex, value);
    }

    @Override
    public int realmGet$questions_count() {
        // The column stores a long. The setter widens an int, so values written through this proxy
        // round-trip exactly. For a larger stored value, the cast keeps only the low 32 bits; for
        // example, 4294967301 reads back as 5.
        return (int) row().getLong(columnInfo.questions_countIndex);
    }

    @Override
    public void realmSet$questions_count(int value) {
        // An int always fits the long column, so no range check is needed on write.
        row().setLong(columnInfo.questions_countIndex, value);
    }

    @Override
    public String realmGet$price() {
        return row().getString(columnInfo.priceIndex);
    }

    @Override
    public void realmSet$price(String value) {
        row().setString(columnInfo.priceIndex, value);
    }

    @Override
    public String realmGet$description_short() {
        return row().getString(columnInfo.description_shortIndex);
    }

    @Override
    public void realmSet$description_short(String value) {
        row().setString(columnInfo.description_shortIndex, value);
    }

    @Override
    public String realmGet$description() {
        return row().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        row().setString(columnInfo.descriptionIndex, value);
    }

    @Override
    public RealmList<Question> realmGet$questions() {
        // Fetched on every call so row()'s validity check runs each time, but only the first
        // call's LinkView is wrapped. Later calls drop theirs and return the same RealmList.
        LinkView linkView = row().getLinkList(columnInfo.questionsIndex);
        if (questionsRealmList == null) {
            questionsRealmList = new RealmList<Question>(Question.class, linkView, proxyState.getRealm$realm());
        }
        return questionsRealmList;
    }

    @Override
    public void realmSet$questions(RealmList value) {
        // The link list is fetched here rather than taken from questionsRealmList, so the setter
        // works even if the getter was never called.
        proxyState.setLinkList(row().getLinkList(columnInfo.questionsIndex), value);
    }

    @Override
    public boolean realmGet$downloaded() {
        return row().getBoolean(columnInfo.downloadedIndex);
    }

    @Override
    public void realmSet$downloaded(boolean value) {
        row().setBoolean(columnInfo.downloadedIndex, value);
    }

    @Override
    public boolean realmGet$results() {
        return row().getBoolean(columnInfo.resultsIndex);
    }

    @Override
    public void realmSet$results(boolean value) {
        row().setBoolean(columnInfo.resultsIndex, value);
    }

    @Override
    public boolean realmGet$resumable() {
        return row().getBoolean(columnInfo.resumableIndex);
    }

    @Override
    public void realmSet$resumable(boolean value) {
        row().setBoolean(columnInfo.resumableIndex, value);
    }

    @Override
    public boolean realmGet$paid() {
        return row().getBoolean(columnInfo.paidIndex);
    }

    @Override
    public void realmSet$paid(boolean value) {
        row().setBoolean(columnInfo.paidIndex, value);
    }

    @Override
    public Test realmGet$test() {
        // A null link yields null rather than a Test. Otherwise realm.get builds a Test for the
        // row index the link holds.
        if (row().isNullLink(columnInfo.testIndex)) {
            return null;
        }
        // row() has just checked the Realm, so the row is read straight from proxyState here.
        return proxyState.getRealm$realm().get(Test.class, proxyState.getRow$realm().getLink(columnInfo.testIndex));
    }

    /** value must be null or a managed object of this Realm, like a list element. */
    @Override
    public void realmSet$test(Test value) {
        if (value == null) {
            // A null value clears the link column, after which realmGet$test returns null.
            row().nullifyLink(columnInfo.testIndex);
            return;
        }
        // rowIndexOfLink turns the managed Test into its row index in class_Test, and setLink
        // stores that index in the link column.
        row().setLink(columnInfo.testIndex, proxyState.rowIndexOfLink(value));
    }

    @Override
    public RealmList<Answer> realmGet$answers() {
        // Same caching as the questions list: the LinkView is fetched on each call for the
        // validity check, but only the first one is wrapped.
        LinkView linkView = row().getLinkList(columnInfo.answersIndex);
        if (answersRealmList == null) {
            answersRealmList = new RealmList<Answer>(Answer.class, linkView, proxyState.getRealm$realm());
        }
        return answersRealmList;
    }

    @Override
    public void realmSet$answers(RealmList value) {
        // The same setLinkList path as questions, on the answers column.
        proxyState.setLinkList(row().getLinkList(columnInfo.answersIndex), value);
    }

    @Override
    public String realmGet$lastTestResultDate() {
        return row().getString(columnInfo.lastTestResultDateIndex);
    }

    @Override
    public void realmSet$lastTestResultDate(String value) {
        row().setString(columnInfo.lastTestResultDateIndex, value);
    }

    @Override
    public String realmGet$playId() {
        return row().getString(columnInfo.playIdIndex);
    }

    @Override
    public void realmSet$playId(String value) {
        row().setString(columnInfo.playIdIndex, value);
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Builds the table only when absent; an existing class_Exam is returned without adding or
        // checking columns.
        if (!transaction.hasTable("class_Exam")) {
            Table table = transaction.getTable("class_Exam");
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "updated_at", true);
            // The third argument is the nullable flag. It is false here and for the four booleans,
            // so JSON nulls for those fields are refused, while the string columns accept null.
            table.addColumn(RealmFieldType.INTEGER, "questions_count", false);
            table.addColumn(RealmFieldType.STRING, "price", true);
            table.addColumn(RealmFieldType.STRING, "description_short", true);
            table.addColumn(RealmFieldType.STRING, "description", true);
            // Each link column needs its target table, so class_Question, class_Test and
            // class_Answer are each created, when missing, just before the column that points at
            // them.
            if (!transaction.hasTable("class_Question")) {
                QuestionRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "questions", transaction.getTable("class_Question"));
            table.addColumn(RealmFieldType.BOOLEAN, "downloaded", false);
            table.addColumn(RealmFieldType.BOOLEAN, "results", false);
            table.addColumn(RealmFieldType.BOOLEAN, "resumable", false);
            table.addColumn(RealmFieldType.BOOLEAN, "paid", false);
            if (!transaction.hasTable("class_Test")) {
                TestRealmProxy.initTable(transaction);
            }
            // OBJECT makes a single link that may be null, while LIST makes an ordered list of
            // links.
            table.addColumnLink(RealmFieldType.OBJECT, "test", transaction.getTable("class_Test"));
            if (!transaction.hasTable("class_Answer")) {
                AnswerRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "answers", transaction.getTable("class_Answer"));
            table.addColumn(RealmFieldType.STRING, "lastTestResultDate", true);
            table.addColumn(RealmFieldType.STRING, "playId", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Exam");
    }

    /** Only the columns' presence is checked, by ExamColumnInfo. */
    public static ExamColumnInfo validateTable(ImplicitTransaction transaction) {
        // Once the table is present, the ExamColumnInfo constructor does the per-column lookups,
        // so a missing column surfaces from there.
        if (!transaction.hasTable("class_Exam")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Exam class is missing from the schema for this Realm.");
        }
        return new ExamColumnInfo(transaction.getPath(), transaction.getTable("class_Exam"));
    }

    /** A new row per call; absent keys keep their defaults, unknown keys are ignored. */
    public static Exam createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created first and keys are applied in a fixed order. A throw partway, such as
        // a null questions_count or a non-object array element, leaves this row and any nested
        // rows made so far in place, with the earlier keys set.
        final Exam obj = realm.createObject(Exam.class);
        if (json.has("name")) {
            obj.realmSet$name(json.isNull("name") ? null : json.getString("name"));
        }
        if (json.has("updated_at")) {
            obj.realmSet$updated_at(json.isNull("updated_at") ? null : json.getString("updated_at"));
        }
        if (json.has("questions_count")) {
            // For example, {"name":"A","questions_count":null} sets name and then throws here,
            // while omitting the key leaves the row's default count.
            if (json.isNull("questions_count")) {
                throw new IllegalArgumentException("Trying to set non-nullable field questions_count to null.");
            }
            // getInt throws JSONException when the value cannot be read as an int.
            obj.realmSet$questions_count(json.getInt("questions_count"));
        }
        if (json.has("price")) {
            obj.realmSet$price(json.isNull("price") ? null : json.getString("price"));
        }
        if (json.has("description_short")) {
            obj.realmSet$description_short(json.isNull("description_short") ? null : json.getString("description_short"));
        }
        if (json.has("description")) {
            obj.realmSet$description(json.isNull("description") ? null : json.getString("description"));
        }
        // The new object's list starts empty, and a JSON null leaves it so.
        if (json.has("questions") && !json.isNull("questions")) {
            JSONArray array = json.getJSONArray("questions");
            for (int i = 0; i < array.length(); i++) {
                // Each element becomes a new Question row through QuestionRealmProxy, appended in
                // array order. For example, three objects give three rows and a list of size
                // three, and two identical objects still give two separate rows.
                obj.realmGet$questions().add(QuestionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update));
            }
        }
        if (json.has("downloaded")) {
            // The same rule holds for all four booleans: absent keeps the default, and a JSON null
            // throws. For example, {"questions":[{}],"downloaded":null} adds one Question row and
            // this Exam row, then throws here.
            if (json.isNull("downloaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field downloaded to null.");
            }
            obj.realmSet$downloaded(json.getBoolean("downloaded"));
        }
        if (json.has("results")) {
            if (json.isNull("results")) {
                throw new IllegalArgumentException("Trying to set non-nullable field results to null.");
            }
            obj.realmSet$results(json.getBoolean("results"));
        }
        if (json.has("resumable")) {
            if (json.isNull("resumable")) {
                throw new IllegalArgumentException("Trying to set non-nullable field resumable to null.");
            }
            obj.realmSet$resumable(json.getBoolean("resumable"));
        }
        if (json.has("paid")) {
            if (json.isNull("paid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field paid to null.");
            }
            obj.realmSet$paid(json.getBoolean("paid"));
        }
        // An absent or JSON-null "test" leaves the new row without a link. An object creates a new
        // Test row through TestRealmProxy and links it.
        if (json.has("test") && !json.isNull("test")) {
            obj.realmSet$test(TestRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("test"), update));
        }
        // The new object's list starts empty, and a JSON null leaves it so.
        if (json.has("answers") && !json.isNull("answers")) {
            JSONArray array = json.getJSONArray("answers");
            for (int i = 0; i < array.length(); i++) {
                // Like questions, each element becomes its own new Answer row through
                // AnswerRealmProxy, in array order.
                obj.realmGet$answers().add(AnswerRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update));
            }
        }
        if (json.has("lastTestResultDate")) {
            obj.realmSet$lastTestResultDate(json.isNull("lastTestResultDate") ? null : json.getString("lastTestResultDate"));
        }
        // The last key handled, so a null-driven throw before this point leaves playId and
        // lastTestResultDate unset.
        if (json.has("playId")) {
            obj.realmSet$playId(json.isNull("playId") ? null : json.getString("playId"));
        }
        return obj;
    }
}
