package io.realm;

/**
 * The accessors of Choice that its managed proxy overrides.
 */
public interface ChoiceRealmProxyInterface {

    String realmGet$content();

    void realmSet$content(String value);

    boolean realmGet$status();

    void realmSet$status(boolean value);
}
