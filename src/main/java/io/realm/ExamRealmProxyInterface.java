/*
 * Declares a getter and setter pair for each stored field of Exam: seven strings, one int, four
 * booleans, one link to a Test and two lists. A class implementing it reads and writes these
 * fields through the pairs.
 */
package io.realm;

import com.pelneria.dynamicpath.main_f.realm.Test;

/**
 * The accessors of Exam that its managed proxy overrides; lists use the raw
 * RealmList type, as the model does.
 */
public interface ExamRealmProxyInterface {

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$updated_at();

    void realmSet$updated_at(String value);

    /**
     * An int, so the setter takes a primitive and the field cannot hold null.
     */
    int realmGet$questions_count();

    void realmSet$questions_count(int value);

    String realmGet$price();

    void realmSet$price(String value);

    String realmGet$description_short();

    void realmSet$description_short(String value);

    String realmGet$description();

    void realmSet$description(String value);

    RealmList realmGet$questions();

    void realmSet$questions(RealmList value);

    boolean realmGet$downloaded();

    void realmSet$downloaded(boolean value);

    boolean realmGet$results();

    void realmSet$results(boolean value);

    boolean realmGet$resumable();

    void realmSet$resumable(boolean value);

    boolean realmGet$paid();

    void realmSet$paid(boolean value);

    /**
     * The only single-object link here; questions and answers are lists.
     */
    Test realmGet$test();

    void realmSet$test(Test value);

    RealmList realmGet$answers();

    void realmSet$answers(RealmList value);

    String realmGet$lastTestResultDate();

    void realmSet$lastTestResultDate(String value);

    String realmGet$playId();

    void realmSet$playId(String value);
}
