// Stand-in for the Realm library (in-memory): letter case in string queries.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
