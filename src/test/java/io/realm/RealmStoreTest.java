/*
 * Checks the project's Realm model classes directly against the default Realm. It covers importing
 * a catalogue and an exam from JSON and queries by name, slug, case and flags. It also covers
 * saving a Test with its questions and answers and deleting an imported exam while another keeps
 * its questions. The last tests cover TestRealmProxy's handling of nulls, foreign lists, copies
 * and detached copies. Sitting in package io.realm lets the class name TestRealmProxy without an
 * import. setUp takes the default instance, and tests open their own transactions around writes.
 */
package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelneria.dynamicpath.main_f.realm.Answer;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.realm.Question;
import com.pelneria.dynamicpath.main_f.realm.Test;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Realm stand-in through the project's own proxies, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class RealmStoreTest {

    /**
     * The JSON uses single quotes and bare keys, which org.json accepts. It holds two categories
     * with three exams in all, Science holding Biology and Chemistry.
     */
    private static final String CATALOGUE = "[{name:'Science', updated_at:'d1', exams:["
        + "{name:'Biology', slug:'bio', play_id:'p.bio', updated_at:'e1'},"
        + "{name:'Chemistry', slug:'chem', play_id:'p.chem', updated_at:'e2'}]},"
        + "{name:'Law', updated_at:'d2', exams:[{name:'Bar', slug:'bar', play_id:'p.bar', updated_at:'e3'}]}]";
    /**
     * The exam carries an unknown key, which the import passes over without failing. Its price is
     * a number that reads back as the string 4.99, and its two questions have two choices and one
     * choice.
     */
    private static final String EXAM = "{name:'Biology', updated_at:'e1', questions_count:40, price:4.99,"
        + " description_short:'Cells', description:'All about cells', unknown:'ignored', questions:["
        + "{content:'Q1?', number:1, answer:'A', category:'Cells', choices:[{content:'A', status:true}, {content:'B', status:false}]},"
        + "{content:'Q2?', number:2, answer:'B', category:'Genes', choices:[{content:'C', status:false}]}]}";

    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * One JSON object is imported inside its own transaction, so the caller gets back a committed,
     * managed Exam.
     */
    private Exam importExam(String json) throws Exception {
        realm.beginTransaction();
        Exam exam = realm.createObjectFromJson(Exam.class, new JSONObject(json));
        realm.commitTransaction();
        return exam;
    }

    // JSON import

    @org.junit.Test
    public void catalogueIsFoundByNameWithItsExams() throws Exception {
        // allExams is queried before the import and checked after it, showing that the results
        // stay live and pick up the three new exams.
        RealmResults<ExamName> allExams = realm.where(ExamName.class).findAll();
        assertTrue(allExams.isEmpty());
        realm.beginTransaction();
        realm.createAllFromJson(ExamCategory.class, new JSONArray(CATALOGUE));
        realm.commitTransaction();

        // Both name and updated_at must match, so the same name with another timestamp finds
        // nothing, as the last assert shows.
        ExamCategory science = realm.where(ExamCategory.class).equalTo("name", "Science").equalTo("updated_at", "d1").findFirst();
        assertEquals(2, science.getExams().size());
        assertEquals("chem", science.getExams().get(1).getSlug());
        assertEquals("p.bio", science.getExams().get(0).getPlay_id());
        assertEquals(3, allExams.size());
        assertNull(realm.where(ExamCategory.class).equalTo("name", "Science").equalTo("updated_at", "d9").findFirst());
    }

    @org.junit.Test
    public void examKeepsItsQuestionsAndTheirChoices() throws Exception {
        importExam(EXAM);

        Exam exam = realm.where(Exam.class).equalTo("name", "Biology").findFirst();
        assertEquals(40, exam.getQuestions_count());
        assertEquals("4.99", exam.getPrice());
        assertEquals(2, exam.getQuestions().size());
        Question first = exam.getQuestions().get(0);
        assertEquals("Q1?", first.getContent());
        assertEquals("Cells", first.getCategory());
        assertEquals(2, exam.getQuestions().get(1).getNumber());
        assertEquals("B", first.getChoices().get(1).getContent());
        // status true marks a correct choice, false a wrong one.
        assertTrue(first.getChoices().get(0).isStatus());
        assertFalse(first.getChoices().get(1).isStatus());
    }

    @org.junit.Test
    public void searchIsCaseInsensitiveAndDownloadedExamsAreListed() throws Exception {
        Exam exam = importExam(EXAM);
        realm.beginTransaction();
        realm.createAllFromJson(ExamCategory.class, new JSONArray(CATALOGUE));
        // setDownloaded runs inside the same open transaction as the catalogue import.
        exam.setDownloaded(true);
        realm.commitTransaction();

        // Biology is the only exam name containing bio in any case. The case-sensitive search
        // finds none because no name has BIO in capitals.
        RealmResults<ExamName> found = realm.where(ExamName.class).contains("name", "BIO", Case.INSENSITIVE).findAll();
        assertEquals(1, found.size());
        // The name search and the slug lookup reach the same row.
        assertEquals(found.get(0), realm.where(ExamName.class).equalTo("slug", "bio").findFirst());
        assertEquals(0, realm.where(ExamName.class).contains("name", "BIO", Case.SENSITIVE).findAll().size());
        assertEquals(1, realm.where(Exam.class).equalTo("downloaded", true).findAll().size());
    }

    // A Test saved for resuming

    @org.junit.Test
    public void savedTestKeepsItsQuestionsAnswersAndCounts() throws Exception {
        Exam exam = importExam(EXAM);
        realm.beginTransaction();
        Answer answer = realm.createObject(Answer.class);
        answer.setQuestionTitle("Cells #1");
        answer.setAnsweredCorrectly(true);
        RealmList<Answer> answers = new RealmList<>();
        answers.add(answer);
        Test test = realm.createObject(Test.class);
        // The Test takes the exam's own question list, and its answers come from an unmanaged
        // RealmList holding one managed Answer.
        test.setQuestions(exam.getQuestions());
        test.setAnswers(answers);
        test.setQuestionNumber(1);
        test.setMinutesLeft(12L);
        test.setCorrectAnswerCount(1);
        exam.setTest(test);
        realm.commitTransaction();

        // Reading the test back through a fresh query shows that each field and list was stored.
        Test saved = realm.where(Exam.class).equalTo("name", "Biology").findFirst().getTest();
        assertEquals("Q2?", saved.getQuestions().get(1).getContent());
        assertEquals("Cells #1", saved.getAnswers().get(0).getQuestionTitle());
        assertTrue(saved.getAnswers().get(0).isAnsweredCorrectly());
        assertEquals(1, saved.getQuestionNumber());
        assertEquals(12L, saved.getMinutesLeft());
        assertEquals(1, saved.getCorrectAnswerCount());
    }

    // Deletion

    @org.junit.Test
    public void paidQuestionsSurviveTheDeletedImport() throws Exception {
        Exam exam = importExam(EXAM);
        realm.beginTransaction();
        // A second import of the same JSON makes another Exam with its own two questions. The
        // first exam takes that list, and then the second exam is deleted.
        Exam paidExam = realm.createObjectFromJson(Exam.class, new JSONObject(EXAM));
        exam.setQuestions(paidExam.getQuestions());
        paidExam.deleteFromRealm();
        realm.commitTransaction();

        // Deleting the exam leaves its questions in place: the remaining exam holds them, and four
        // questions exist in all, the two first imported plus the two moved over.
        assertFalse(RealmObject.isValid(paidExam));
        assertEquals(1, realm.where(Exam.class).findAll().size());
        assertEquals(2, exam.getQuestions().size());
        assertEquals(4, realm.where(Question.class).findAll().size());
    }

    // TestRealmProxy's own rules

    @org.junit.Test
    public void jsonNullForPrimitiveFieldThrows() {
        realm.beginTransaction();
        // questionNumber is a primitive field, so a JSON null has no value to store and the import
        // throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
            () -> realm.createObjectFromJson(Test.class, new JSONObject("{examName:'Bio', questionNumber:null}")));
    }

    @org.junit.Test
    public void listSetterRefusesUnmanagedAndOtherRealmObjects() throws Exception {
        // A separate in-memory Realm supplies a question that belongs to a different Realm.
        Realm updates = Realm.getInstance(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).name("updates.realm").inMemory().build());
        updates.beginTransaction();
        Question other = updates.createObject(Question.class);
        updates.commitTransaction();
        RealmList<Question> unmanaged = new RealmList<>();
        unmanaged.add(new Question());
        RealmList<Question> fromOtherRealm = new RealmList<>();
        fromOtherRealm.add(other);

        realm.beginTransaction();
        Test test = realm.createObject(Test.class);
        // TestRealmProxy casts an unmanaged element to RealmObjectProxy before it can refuse it.
        assertThrows(RuntimeException.class, () -> test.setQuestions(unmanaged));
        // A question from another Realm is refused with IllegalArgumentException, and after both
        // refusals the test's list is still empty.
        assertThrows(IllegalArgumentException.class, () -> test.setQuestions(fromOtherRealm));
        assertEquals(0, test.getQuestions().size());
    }

    @org.junit.Test
    public void copyOfObjectAlreadyInThisRealmReturnsIt() throws Exception {
        Exam exam = importExam(EXAM);
        Question question = exam.getQuestions().get(0);
        realm.beginTransaction();
        Test test = realm.createObject(Test.class);
        realm.commitTransaction();

        // Copying an object this Realm already manages returns that same object, so no row is
        // added and the question count stays at two.
        assertSame(question, realm.copyToRealm(question));
        assertSame(test, TestRealmProxy.copyOrUpdate(realm, test, false, new HashMap<>()));
        assertEquals(2, realm.where(Question.class).findAll().size());
    }

    @org.junit.Test
    public void detachedCopyAtMaxDepthLeavesListsNull() throws Exception {
        Exam exam = importExam(EXAM);
        realm.beginTransaction();
        Test test = realm.createObject(Test.class);
        test.setExamName("Biology-0");
        test.setQuestions(exam.getQuestions());
        realm.commitTransaction();

        // With current depth 0 and max depth 0, only plain fields are copied and both lists come
        // back null. Raising the max to 1 copies the questions one level down but leaves their
        // choices null.
        Test flat = TestRealmProxy.createDetachedCopy(test, 0, 0, new HashMap<>());
        assertEquals("Biology-0", flat.getExamName());
        assertNull(flat.getQuestions());
        assertNull(flat.getAnswers());
        Test deeper = TestRealmProxy.createDetachedCopy(test, 0, 1, new HashMap<>());
        assertEquals("Q1?", deeper.getQuestions().get(0).getContent());
        assertNull(deeper.getQuestions().get(0).getChoices());
    }
}
