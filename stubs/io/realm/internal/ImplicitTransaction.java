// Stand-in for the Realm library (in-memory): one store, i.e. the tables of one Realm path,
// shared by every Realm instance of that path, with its write lock.
package io.realm.internal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    /** The ColumnInfo of each model class, filled by Realm on the class's first use. */
    public final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<Class<?>, ColumnInfo>();
    /** The Realm instances open on this store, one at most per thread. */
    public int openInstances;
    private Thread writer;
    private long version;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The table of that name, created empty when absent. */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            tables.put(name, table = new Table(this, name));
        }
        return table;
    }

    public void beginWrite() {
        if (writer != null) {
            throw new IllegalStateException("The Realm " + path + " is already in a write transaction.");
        }
        writer = Thread.currentThread();
    }

    public void commitWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changes cannot be committed, the Realm is not in a write transaction.");
        }
        writer = null;
    }

    /** Changes with every write, so live results know when to look again. */
    public long getVersion() {
        return version;
    }

    void checkWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        version++;
    }
}
