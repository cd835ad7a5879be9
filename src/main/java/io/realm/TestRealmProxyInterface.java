package io.realm;

/**
 * The accessors of Test that its managed proxy overrides; lists use the raw
 * RealmList type, as the model does.
 */
public interface TestRealmProxyInterface {

    int realmGet$questionNumber();

    void realmSet$questionNumber(int value);

    RealmList realmGet$questions();

    void realmSet$questions(RealmList value);

    RealmList realmGet$answers();

    void realmSet$answers(RealmList value);

    String realmGet$examName();

    void realmSet$examName(String value);

    long realmGet$minutesLeft();

    void realmSet$minutesLeft(long value);

    int realmGet$correctAnswerCount();

    void realmSet$correctAnswerCount(int value);
}
