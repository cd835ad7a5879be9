// Stand-in for the Realm library (in-memory): the column types the generated proxies use.
package io.realm;

public enum RealmFieldType {
    STRING,
    INTEGER,
    BOOLEAN,
    OBJECT,
    LIST
}
