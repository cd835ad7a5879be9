// Stand-in for the Realm library (in-memory): one store of tables per Realm path, shared in the
// process; one Realm instance per path and thread, open until each getInstance is matched by a
// close. Model classes are reached through their generated proxy, io.realm.<SimpleName>RealmProxy,
// by name.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Realm {

    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, ImplicitTransaction> STORES = new HashMap<String, ImplicitTransaction>();
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<String, Realm>();
        }
    };

    /** The thread this instance belongs to. */
    final long threadId = Thread.currentThread().getId();
    final ImplicitTransaction transaction;
    private final boolean inMemory;
    private int references;
    private boolean closed;

    private Realm(ImplicitTransaction transaction, boolean inMemory) {
        this.transaction = transaction;
        this.inMemory = inMemory;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return getInstance(defaultConfiguration);
    }

    /** The calling thread's instance for the configuration's path, made on first call. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        String path = configuration.getPath();
        Realm realm = INSTANCES.get().get(path);
        if (realm == null) {
            ImplicitTransaction store = STORES.get(path);
            if (store == null) {
                STORES.put(path, store = new ImplicitTransaction(path));
            }
            INSTANCES.get().put(path, realm = new Realm(store, configuration.isInMemory()));
            store.openInstances++;
        }
        realm.references++;
        return realm;
    }

    /**
     * Matches one getInstance. The last close ends this thread's instance, and an in-memory
     * Realm's data goes when no thread has it open.
     */
    public void close() {
        checkIfValid();
        synchronized (Realm.class) {
            if (--references == 0) {
                closed = true;
                INSTANCES.get().remove(getPath());
                if (--transaction.openInstances == 0 && inMemory) {
                    STORES.remove(getPath());
                }
            }
        }
    }

    public String getPath() {
        return transaction.getPath();
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        transaction.beginWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        transaction.commitWrite();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return get(clazz, table(clazz).addRow().getIndex());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, JSONObject json) throws JSONException {
        checkIfValid();
        return (E) callProxy(clazz, "createOrUpdateUsingJsonObject", this, json, false);
    }

    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, JSONArray json) throws JSONException {
        for (int i = 0; i < json.length(); i++) {
            createObjectFromJson(clazz, json.getJSONObject(i));
        }
    }

    /** An object already in this Realm is returned as it is; anything else is copied in. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /** As copyToRealm(E) for each object; an object met twice is copied once. */
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<RealmModel, RealmObjectProxy>();
        List<E> copies = new ArrayList<E>();
        for (E object : objects) {
            copies.add(copy(object, cache));
        }
        return copies;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, Map<RealmModel, RealmObjectProxy> cache) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
        return (E) callProxy(clazz, "copyOrUpdate", this, object, false, cache);
    }

    /** A new proxy over the row with that index in clazz's table. */
    <E extends RealmModel> E get(Class<E> clazz, long rowIndex) {
        Row row = table(clazz).getRow(rowIndex);
        try {
            Constructor<?> constructor = proxyClass(clazz).getDeclaredConstructor(ColumnInfo.class);
            constructor.setAccessible(true);
            E object = clazz.cast(constructor.newInstance(columnInfo(clazz)));
            ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
            state.setRealm$realm(this);
            state.setRow$realm(row);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a proxy of " + clazz.getName(), e);
        }
    }

    /** The class's ColumnInfo in this store; its tables are set up on the class's first use. */
    ColumnInfo columnInfo(Class<?> clazz) {
        ColumnInfo info = transaction.columnInfos.get(clazz);
        if (info == null) {
            callProxy(clazz, "initTable", transaction);
            info = (ColumnInfo) callProxy(clazz, "validateTable", transaction);
            transaction.columnInfos.put(clazz, info);
        }
        return info;
    }

    Table table(Class<?> clazz) {
        columnInfo(clazz);
        return transaction.getTable("class_" + clazz.getSimpleName());
    }

    private static Class<?> proxyClass(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
    }

    /**
     * Calls a static method of the class's proxy. What the method throws passes through as it is,
     * checked exceptions (JSONException) included.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> Object callProxy(Class<?> clazz, String name, Object... args) throws T {
        try {
            for (Method method : proxyClass(clazz).getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
            throw new IllegalStateException("The proxy of " + clazz.getName() + " has no " + name);
        } catch (InvocationTargetException e) {
            throw (T) e.getCause();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " is not part of the schema", e);
        }
    }
}
