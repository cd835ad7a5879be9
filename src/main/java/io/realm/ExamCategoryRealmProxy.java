/*
 * Maps the ExamCategory model onto its table. validateTable resolves the three column indices into
 * an ExamCategoryColumnInfo, and each proxy pairs those indices with a ProxyState that names its
 * Realm and row, so the accessors can read or write that row. initTable builds class_ExamCategory
 * with a link-list column to class_ExamName, and creates that target table first when it is
 * absent. createOrUpdateUsingJsonObject fills a fresh object key by key and hands each "exams"
 * element to ExamNameRealmProxy, so one JSON call can add rows to both tables.
 */
package io.realm;

import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.realm.ExamName;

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
 * The managed ExamCategory, in TestRealmProxy's pattern: each accessor checks the Realm instance,
 * then reads or writes the object's row in class_ExamCategory. As there, a RealmList is built once
 * per proxy, and a list setter clears the list, then links each element, which must be a managed
 * object of this Realm.
 */
public class ExamCategoryRealmProxy extends ExamCategory
    implements RealmObjectProxy, ExamCategoryRealmProxyInterface {

    /**
     * Each index is looked up by column name, so it follows the stored table's own column order
     * rather than the order in initTable. setIndicesMap keeps the same three name-to-index pairs
     * for lookups by field name.
     */
    static final class ExamCategoryColumnInfo extends ColumnInfo {

        public final long nameIndex;
        public final long updated_atIndex;
        public final long examsIndex;

        ExamCategoryColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.nameIndex = getValidColumnIndex(path, table, "ExamCategory", "name");
            indicesMap.put("name", this.nameIndex);
            this.updated_atIndex = getValidColumnIndex(path, table, "ExamCategory", "updated_at");
            indicesMap.put("updated_at", this.updated_atIndex);
            this.examsIndex = getValidColumnIndex(path, table, "ExamCategory", "exams");
            indicesMap.put("exams", this.examsIndex);
            setIndicesMap(indicesMap);
        }
    }

    private final ExamCategoryColumnInfo columnInfo;
    private final ProxyState proxyState;
    private RealmList<ExamName> examsRealmList;

    ExamCategoryRealmProxy(ColumnInfo columnInfo) {
        // Any ColumnInfo other than an ExamCategoryColumnInfo makes this cast throw
        // ClassCastException.
        this.columnInfo = (ExamCategoryColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(ExamCategory.class, this);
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
    public RealmList<ExamName> realmGet$exams() {
        // The link list is fetched on every call, so row()'s validity check runs each time. Only
        // the first call's LinkView is wrapped, though; later calls drop theirs and return the
        // same RealmList.
        LinkView linkView = row().getLinkList(columnInfo.examsIndex);
        if (examsRealmList == null) {
            examsRealmList = new RealmList<ExamName>(ExamName.class, linkView, proxyState.getRealm$realm());
        }
        return examsRealmList;
    }

    @Override
    public void realmSet$exams(RealmList value) {
        proxyState.setLinkList(row().getLinkList(columnInfo.examsIndex), value);
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Builds the table only when class_ExamCategory is absent. An existing table is returned
     * without adding or checking columns, so calling this again adds nothing.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ExamCategory")) {
            Table table = transaction.getTable("class_ExamCategory");
            // The third argument marks the column nullable, which is why a JSON null can be stored
            // in name and updated_at.
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "updated_at", true);
            // addColumnLink needs its target table, so class_ExamName is created first when
            // missing and reused as is when present.
            if (!transaction.hasTable("class_ExamName")) {
                ExamNameRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "exams", transaction.getTable("class_ExamName"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ExamCategory");
    }

    /** Only the columns' presence is checked, by ExamCategoryColumnInfo. */
    public static ExamCategoryColumnInfo validateTable(ImplicitTransaction transaction) {
        // Once the table is present, the ExamCategoryColumnInfo constructor does the per-column
        // lookups, so a missing column surfaces from there.
        if (!transaction.hasTable("class_ExamCategory")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ExamCategory class is missing from the schema for this Realm.");
        }
        return new ExamCategoryColumnInfo(transaction.getPath(), transaction.getTable("class_ExamCategory"));
    }

    /** A new row per call; absent keys keep their defaults, unknown keys are ignored. */
    public static ExamCategory createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read. An exception on a later key, such as an
        // "exams" element that is not an object, leaves this row behind with the keys handled so
        // far already set.
        final ExamCategory obj = realm.createObject(ExamCategory.class);
        if (json.has("name")) {
            // A key that is present but JSON-null stores null, which the nullable column accepts;
            // a missing key skips the setter.
            obj.realmSet$name(json.isNull("name") ? null : json.getString("name"));
        }
        if (json.has("updated_at")) {
            obj.realmSet$updated_at(json.isNull("updated_at") ? null : json.getString("updated_at"));
        }
        // The new object's list starts empty, and a JSON null leaves it so.
        if (json.has("exams") && !json.isNull("exams")) {
            JSONArray array = json.getJSONArray("exams");
            for (int i = 0; i < array.length(); i++) {
                // Each element becomes a new class_ExamName row, appended in array order. For
                // example, "exams":[{"name":"A"},{"name":"B"}] adds two rows and gives a list of
                // size two. getJSONObject throws JSONException for an element that is not an
                // object.
                obj.realmGet$exams().add(ExamNameRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update));
            }
        }
        return obj;
    }
}
