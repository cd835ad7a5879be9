/*
 * Realm model of one test attempt. It records the current question number, the question and answer
 * lists, the exam's name as text, the minutes left and the count of correct answers. The numeric
 * fields start at zero and the lists stay null until they are set. Nothing here recomputes
 * correctAnswerCount from the answers, bounds questionNumber by the size of questions, or stops
 * minutesLeft from going negative, so callers must keep these values consistent as a test
 * advances. Accessors forward through realmGet$/realmSet$ like the other models.
 */
package com.pelneria.dynamicpath.main_f.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.TestRealmProxyInterface;

public class Test extends RealmObject implements TestRealmProxyInterface {

    /**
     * No check against the size of the questions list; it starts at 0.
     */
    private int questionNumber;
    private RealmList<Question> questions;
    private RealmList<Answer> answers;
    /**
     * Stored as a plain string rather than a link to an Exam, so finding the exam means matching
     * by name.
     */
    private String examName;
    /**
     * Held as a long; nothing here counts it down or checks its sign.
     */
    private long minutesLeft;
    /**
     * Set by callers; it is not derived from the answers list in this class.
     */
    private int correctAnswerCount;

    public Test() {
    }

    public int getQuestionNumber() {
        return realmGet$questionNumber();
    }

    public void setQuestionNumber(int questionNumber) {
        realmSet$questionNumber(questionNumber);
    }

    public RealmList<Question> getQuestions() {
        return realmGet$questions();
    }

    public void setQuestions(RealmList<Question> questions) {
        realmSet$questions(questions);
    }

    public RealmList<Answer> getAnswers() {
        return realmGet$answers();
    }

    public void setAnswers(RealmList<Answer> answers) {
        realmSet$answers(answers);
    }

    public String getExamName() {
        return realmGet$examName();
    }

    public void setExamName(String examName) {
        realmSet$examName(examName);
    }

    public long getMinutesLeft() {
        return realmGet$minutesLeft();
    }

    public void setMinutesLeft(long minutesLeft) {
        realmSet$minutesLeft(minutesLeft);
    }

    public int getCorrectAnswerCount() {
        return realmGet$correctAnswerCount();
    }

    public void setCorrectAnswerCount(int correctAnswerCount) {
        realmSet$correctAnswerCount(correctAnswerCount);
    }

    /**
     * The raw RealmList returned here reaches getAnswers as RealmList<Answer> without any check of
     * the element type.
     */
    @Override
    public RealmList realmGet$answers() {
        return answers;
    }

    @Override
    public int realmGet$correctAnswerCount() {
        return correctAnswerCount;
    }

    @Override
    public String realmGet$examName() {
        return examName;
    }

    @Override
    public long realmGet$minutesLeft() {
        return minutesLeft;
    }

    @Override
    public int realmGet$questionNumber() {
        return questionNumber;
    }

    @Override
    public RealmList realmGet$questions() {
        return questions;
    }

    @Override
    public void realmSet$answers(RealmList answers) {
        this.answers = answers;
    }

    @Override
    public void realmSet$correctAnswerCount(int correctAnswerCount) {
        this.correctAnswerCount = correctAnswerCount;
    }

    @Override
    public void realmSet$examName(String examName) {
        this.examName = examName;
    }

    @Override
    public void realmSet$minutesLeft(long minutesLeft) {
        this.minutesLeft = minutesLeft;
    }

    @Override
    public void realmSet$questionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    @Override
    public void realmSet$questions(RealmList questions) {
        this.questions = questions;
    }
}
