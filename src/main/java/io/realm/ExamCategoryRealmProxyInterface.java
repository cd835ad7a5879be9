package io.realm;

/**
 * The accessors of ExamCategory that its managed proxy overrides; lists use the raw
 * RealmList type, as the model does.
 */
public interface ExamCategoryRealmProxyInterface {

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$updated_at();

    void realmSet$updated_at(String value);

    RealmList realmGet$exams();

    void realmSet$exams(RealmList value);
}
