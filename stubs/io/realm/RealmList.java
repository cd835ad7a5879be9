// Stand-in for the Realm library (in-memory): a list of model objects. Unmanaged, it is a plain
// list; managed, it reads and writes a row's LinkView.
package io.realm;

import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists model objects: unmanaged, it wraps an ArrayList; managed, each read and write goes through
 * the row's LinkView after checking the Realm.
 */
public class RealmList<E extends RealmModel> extends AbstractList<E> {

    private final List<E> unmanaged;
    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<E>();
        this.clazz = null;
        this.view = null;
        this.realm = null;
    }

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.unmanaged = null;
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    @Override
    public E get(int location) {
        if (view == null) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public int size() {
        if (view == null) {
            return unmanaged.size();
        }
        realm.checkIfValid();
        return (int) view.size();
    }

    /** Unmanaged lists only. */
    @Override
    public E set(int location, E object) {
        if (view == null) {
            return unmanaged.set(location, object);
        }
        // A managed set throws here, unlike Realm, which replaces the linked object at that
        // position.
        throw new UnsupportedOperationException("set is not supported on a managed RealmList");
    }

    /** Managed: an object not yet in this Realm is copied into it first, as Realm does. */
    @Override
    public void add(int location, E object) {
        if (view == null) {
            unmanaged.add(location, object);
            return;
        }
        realm.checkIfValid();
        E managed = realm.copyToRealm(object);
        view.insert(location, ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getIndex());
    }

    @Override
    public E remove(int location) {
        if (view == null) {
            return unmanaged.remove(location);
        }
        E removed = get(location);
        view.remove(location);
        return removed;
    }

    @Override
    public void clear() {
        if (view == null) {
            unmanaged.clear();
        } else {
            realm.checkIfValid();
            view.clear();
        }
    }
}
