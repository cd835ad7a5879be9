/*
 * Holds one exam's catalogue data: name, short and long descriptions, price, question count,
 * update stamp and Play id. It also holds per-device state: whether the exam is downloaded or
 * paid, whether results or a resumable test exist, the current Test, the recorded answers and the
 * last result date. Each public getter or setter forwards to its matching realmGet$/realmSet$
 * method, and only those methods read or write the private field, so an override of them sees all
 * access. No method validates a value or relates one field to another; keeping fields consistent
 * is up to callers.
 */
package com.pelneria.dynamicpath.main_f.realm;

import io.realm.ExamRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Represents an Exam item in the
 * realm database
 *
 */

public class Exam extends RealmObject implements ExamRealmProxyInterface {

    private String name;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    private String updated_at;
    /**
     * Stored separately from the questions list; setting either one does not change the other.
     */
    private int questions_count;
    /**
     * Kept as a string, so this class does no arithmetic on the price.
     */
    private String price;
    private String description_short;
    private String description;
    /**
     * No default value, so on an object built with the constructor this is null until setQuestions
     * is called.
     */
    private RealmList<Question> questions;
    /**
     * These four flags all start false, so a new exam is not downloaded, not paid, has no results
     * and cannot be resumed.
     */
    private boolean downloaded = false;
    private boolean results = false;
    private boolean resumable = false;
    private boolean paid = false;
    /**
     * The attempt in progress for this exam; null until one is set.
     */
    private Test test;
    /**
     * A separate list from Test's own answers; nothing here copies between them.
     */
    private RealmList<Answer> answers;
    private String lastTestResultDate;
    /**
     * Separate from ExamName's play_id field; nothing in this class links the two.
     */
    private String playId;

    /**
     * Realm builds instances through this public no-argument constructor.
     */
    public Exam() {

    }

    public boolean isResults() {
        return realmGet$results();
    }

    public void setResults(boolean results) {
        realmSet$results(results);
    }

    public RealmList<Answer> getAnswers() {
        return realmGet$answers();
    }

    public void setAnswers(RealmList<Answer> answers) {
        realmSet$answers(answers);
    }

    public String getPrice() {
        return realmGet$price();
    }

    public void setPrice(String price) {
        realmSet$price(price);
    }

    public int getQuestions_count() {
        return realmGet$questions_count();
    }

    public void setQuestions_count(int questions_count) {
        realmSet$questions_count(questions_count);
    }

    public RealmList<Question> getQuestions() {
        return realmGet$questions();
    }

    public void setQuestions(RealmList<Question> questions) {
        realmSet$questions(questions);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription_short() {
        return realmGet$description_short();
    }

    public void setDescription_short(String description_short) {
        realmSet$description_short(description_short);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public boolean isDownloaded() {
        return realmGet$downloaded();
    }

    public void setDownloaded(boolean downloaded) {
        realmSet$downloaded(downloaded);
    }

    public boolean isResumable() {
        return realmGet$resumable();
    }

    public void setResumable(boolean resumable) {
        realmSet$resumable(resumable);
    }

    public Test getTest() {
        return realmGet$test();
    }

    public void setTest(Test test) {
        realmSet$test(test);
    }

    public String getLastTestResultDate() {
        return realmGet$lastTestResultDate();
    }

    public void setLastTestResultDate(String lastTestResultDate) {
        realmSet$lastTestResultDate(lastTestResultDate);
    }

    public boolean isPaid() {
        return realmGet$paid();
    }

    public void setPaid(boolean paid) {
        realmSet$paid(paid);
    }

    public String getPlayId() {
        return realmGet$playId();
    }

    public void setPlayId(String playId) {
        realmSet$playId(playId);
    }

    public String getUpdated_at() {
        return realmGet$updated_at();
    }

    public void setUpdated_at(String updated_at) {
        realmSet$updated_at(updated_at);
    }

    /**
     * The interface methods use raw RealmList types, so the typed getters convert without checking
     * the element type.
     */
    @Override
    public RealmList realmGet$answers() {
        return answers;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$description_short() {
        return description_short;
    }

    @Override
    public boolean realmGet$downloaded() {
        return downloaded;
    }

    @Override
    public String realmGet$lastTestResultDate() {
        return lastTestResultDate;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$paid() {
        return paid;
    }

    @Override
    public String realmGet$playId() {
        return playId;
    }

    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public RealmList realmGet$questions() {
        return questions;
    }

    @Override
    public int realmGet$questions_count() {
        return questions_count;
    }

    @Override
    public boolean realmGet$results() {
        return results;
    }

    @Override
    public boolean realmGet$resumable() {
        return resumable;
    }

    @Override
    public Test realmGet$test() {
        return test;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    /**
     * Accepts any raw RealmList; the element type is not checked on assignment.
     */
    @Override
    public void realmSet$answers(RealmList answers) {
        this.answers = answers;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$description_short(String description_short) {
        this.description_short = description_short;
    }

    @Override
    public void realmSet$downloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public void realmSet$lastTestResultDate(String lastTestResultDate) {
        this.lastTestResultDate = lastTestResultDate;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$paid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void realmSet$playId(String playId) {
        this.playId = playId;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public void realmSet$questions(RealmList questions) {
        this.questions = questions;
    }

    @Override
    public void realmSet$questions_count(int questions_count) {
        this.questions_count = questions_count;
    }

    @Override
    public void realmSet$results(boolean results) {
        this.results = results;
    }

    @Override
    public void realmSet$resumable(boolean resumable) {
        this.resumable = resumable;
    }

    @Override
    public void realmSet$test(Test test) {
        this.test = test;
    }

    @Override
    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }

}
