/*
 * Realm model holding one answered question: its title and whether it was answered correctly. The
 * public getters and setters go through the realmGet$/realmSet$ methods of the proxy interface
 * rather than the fields, so a Realm proxy that overrides those methods is read and written in
 * their place.
 */
package com.pelneria.dynamicpath.main_f.realm;

import io.realm.AnswerRealmProxyInterface;
import io.realm.RealmObject;

public class Answer extends RealmObject implements AnswerRealmProxyInterface {
    public String questionTitle;
    public boolean answeredCorrectly;
    public Answer() {

    }

    public String getQuestionTitle() {
        return realmGet$questionTitle();
    }

    public void setQuestionTitle(String questionTitle) {
        realmSet$questionTitle(questionTitle);
    }

    public boolean isAnsweredCorrectly() {
        return realmGet$answeredCorrectly();
    }

    public void setAnsweredCorrectly(boolean answeredCorrectly) {
        realmSet$answeredCorrectly(answeredCorrectly);
    }

    @Override
    public boolean realmGet$answeredCorrectly() {
        return answeredCorrectly;
    }

    @Override
    public String realmGet$questionTitle() {
        return questionTitle;
    }

    @Override
    public void realmSet$answeredCorrectly(boolean answeredCorrectly) {
        this.answeredCorrectly = answeredCorrectly;
    }

    @Override
    public void realmSet$questionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

}
