// Stand-in for the Realm library (in-memory): the base class of the models.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

public abstract class RealmObject implements RealmModel {

    /** True for an unmanaged object, and for a managed one whose row was not deleted. */
    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            return true;
        }
        Row row = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm();
        return row != null && row.isAttached();
    }

    /** Deletes this managed object's row; links to it are removed. Needs a write transaction. */
    public final void deleteFromRealm() {
        if (!(this instanceof RealmObjectProxy)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        ProxyState<?> state = ((RealmObjectProxy) this).realmGet$proxyState();
        state.getRealm$realm().checkIfValid();
        if (!isValid(this)) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        state.getRow$realm().getTable().remove(state.getRow$realm().getIndex());
    }
}
