package io.realm;

/**
 * The accessors of Question that its managed proxy overrides; lists use the raw
 * RealmList type, as the model does.
 */
public interface QuestionRealmProxyInterface {

    String realmGet$content();

    void realmSet$content(String value);

    int realmGet$number();

    void realmSet$number(int value);

    String realmGet$answer();

    void realmSet$answer(String value);

    RealmList realmGet$choices();

    void realmSet$choices(RealmList value);

    String realmGet$category();

    void realmSet$category(String value);

    boolean realmGet$reviewed();

    void realmSet$reviewed(boolean value);
}
