// Stand-in for the Realm library (in-memory): the marker interface of model classes.
package io.realm;

public interface RealmModel {
}
