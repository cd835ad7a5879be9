/*
 * Realm model of one exam question: its text, a number, an answer string, a category, a reviewed
 * flag, and a list of Choice options. Both Exam and Test hold lists of these. Nothing here ties
 * the answer string to any choice's content or checks the number against a position in a list, so
 * any such match is left to the code that reads it. Accessors forward through realmGet$/realmSet$,
 * as in the other models.
 */
package com.pelneria.dynamicpath.main_f.realm;

import io.realm.QuestionRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class Question extends RealmObject implements QuestionRealmProxyInterface {

    private String content;

    /**
     * A plain int with no range check; it defaults to 0.
     */
    private int number;
    /**
     * Stored as free text, independent of the choices list.
     */
    private String answer;
    /**
     * Null on a constructed object until setChoices is called.
     */
    private RealmList<Choice> choices;
    private String category;
    /**
     * Defaults to false, so a new question starts unreviewed.
     */
    private boolean reviewed;

    public Question() {

    }

    public boolean isReviewed() {
        return realmGet$reviewed();
    }

    public void setReviewed(boolean reviewed) {
        realmSet$reviewed(reviewed);
    }

    public int getNumber() {
        return realmGet$number();
    }

    public void setNumber(int number) {
        realmSet$number(number);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getAnswer() {
        return realmGet$answer();
    }

    public void setAnswer(String answer) {
        realmSet$answer(answer);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public RealmList<Choice> getChoices() {
        return realmGet$choices();
    }

    public void setChoices(RealmList<Choice> choices) {
        realmSet$choices(choices);
    }

    @Override
    public String realmGet$answer() {
        return answer;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    /**
     * Returned raw; getChoices passes it on as RealmList<Choice> without checking the element
     * type.
     */
    @Override
    public RealmList realmGet$choices() {
        return choices;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public int realmGet$number() {
        return number;
    }

    @Override
    public boolean realmGet$reviewed() {
        return reviewed;
    }

    @Override
    public void realmSet$answer(String answer) {
        this.answer = answer;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$choices(RealmList choices) {
        this.choices = choices;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$number(int number) {
        this.number = number;
    }

    @Override
    public void realmSet$reviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }
}
