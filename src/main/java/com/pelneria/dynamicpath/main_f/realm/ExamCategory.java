/*
 * A named group of exams with its own update stamp. The exams list holds ExamName entries rather
 * than full Exam objects, so a category links only to catalogue rows. Accessors forward through
 * the realmGet$/realmSet$ methods like the other models, and nothing checks names or duplicates.
 */
package com.pelneria.dynamicpath.main_f.realm;

import io.realm.ExamCategoryRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Represents an Exam Category item in the
 * realm database
 *
 */
public class ExamCategory extends RealmObject implements ExamCategoryRealmProxyInterface {

    private String name;

    private String updated_at;

    /**
     * Holds ExamName rows; null on a constructed object until setExams is called.
     */
    private RealmList<ExamName> exams;

    public ExamCategory() {

    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getUpdated_at() {
        return realmGet$updated_at();
    }

    public void setUpdated_at(String updated_at) {
        realmSet$updated_at(updated_at);
    }

    public RealmList<ExamName> getExams() {
        return realmGet$exams();
    }

    public void setExams(RealmList<ExamName> exams) {
        realmSet$exams(exams);
    }

    /**
     * Returned raw; getExams passes it on as RealmList<ExamName> without checking the element
     * type.
     */
    @Override
    public RealmList realmGet$exams() {
        return exams;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public void realmSet$exams(RealmList exams) {
        this.exams = exams;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }

}
