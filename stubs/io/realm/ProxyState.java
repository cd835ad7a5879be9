// Stand-in for the Realm library (in-memory): the Realm and row behind one managed proxy.
package io.realm;

import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

public final class ProxyState<E extends RealmModel> {

    private Realm realm;
    private Row row;

    /** The generated proxies pass their model class and themselves; the stand-in needs neither. */
    public ProxyState(Class<E> clazz, E model) {
    }

    public Realm getRealm$realm() {
        return realm;
    }

    public Row getRow$realm() {
        return row;
    }

    void setRealm$realm(Realm realm) {
        this.realm = realm;
    }

    void setRow$realm(Row row) {
        this.row = row;
    }

    /**
     * The row index of value, for a link from this proxy's row. value must be a valid managed
     * object of this very Realm instance; another instance on the same file is refused.
     */
    long rowIndexOfLink(Object value) {
        if (!(value instanceof RealmObjectProxy) || !RealmObject.isValid((RealmModel) value)) {
            throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
        }
        ProxyState<?> other = ((RealmObjectProxy) value).realmGet$proxyState();
        if (other.realm != realm) {
            throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
        }
        return other.row.getIndex();
    }

    /**
     * Replaces a link list of this proxy's row with value's objects, none for null. Each object
     * must pass rowIndexOfLink.
     */
    void setLinkList(LinkView links, Iterable<?> value) {
        links.clear();
        if (value == null) {
            return;
        }
        for (Object linkedObject : value) {
            links.add(rowIndexOfLink(linkedObject));
        }
    }
}
