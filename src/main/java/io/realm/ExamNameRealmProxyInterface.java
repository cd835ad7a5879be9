package io.realm;

/**
 * The accessors of ExamName that its managed proxy overrides.
 */
public interface ExamNameRealmProxyInterface {

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$slug();

    void realmSet$slug(String value);

    String realmGet$play_id();

    void realmSet$play_id(String value);

    boolean realmGet$paid();

    void realmSet$paid(boolean value);

    String realmGet$updated_at();

    void realmSet$updated_at(String value);
}
