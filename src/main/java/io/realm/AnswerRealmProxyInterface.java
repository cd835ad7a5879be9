package io.realm;

/**
 * The accessors of Answer that its managed proxy overrides.
 */
public interface AnswerRealmProxyInterface {

    String realmGet$questionTitle();

    void realmSet$questionTitle(String value);

    boolean realmGet$answeredCorrectly();

    void realmSet$answeredCorrectly(boolean value);
}
