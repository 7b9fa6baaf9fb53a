/*
 * State for the invigilation flow, held as MutableLiveData in a ViewModel. It outlives
 * configuration changes of its owner, and all pages that obtain the same instance see one copy.
 * Each holder starts empty, so getValue returns null until a value is set. The getters hand out
 * the mutable holders themselves, so any page can both observe and change a value. setValue must
 * run on the main thread, while postValue may be called from any thread. The parsed objects and
 * their JSON answers are set separately; nothing here keeps them in step.
 */
package examdata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import students.ExamSignedStudent;

/** The exam-invigilation screen's state, shared by its pages and kept across a restore. */
public class ExamViewModel extends ViewModel {
    /** "NORM" for an exam, "SIMU" for a simulation. */
    private final MutableLiveData<String> examMode = new MutableLiveData<>();
    /** The exam's step (exam_process_00_prepare ... exam_process_10_finished). */
    private final MutableLiveData<String> examProcess = new MutableLiveData<>();
    /** The simulation's step. */
    private final MutableLiveData<String> simulateProcess = new MutableLiveData<>();
    /** The exam whose upload deadline is kept. */
    private final MutableLiveData<String> endSubjectId = new MutableLiveData<>();
    /** That upload deadline, epoch seconds. */
    private final MutableLiveData<String> uploadTimeLimit = new MutableLiveData<>();
    /** The student's exam from the scanned code. */
    private final MutableLiveData<ExamInfo> examInfo = new MutableLiveData<>();
    /** Its server answer, kept for a restore. */
    private final MutableLiveData<String> examInfoJson = new MutableLiveData<>();
    /** The subject being taken. */
    private final MutableLiveData<String> processingSubjectId = new MutableLiveData<>();
    /** The teacher's exam session. */
    private final MutableLiveData<PrepareInfo> sessionInfo = new MutableLiveData<>();
    /** Its server answer, kept for a restore. */
    private final MutableLiveData<String> sessionInfoJson = new MutableLiveData<>();
    /** The session's students. */
    private final MutableLiveData<ArrayList<ExamSignedStudent>> signedStudents = new MutableLiveData<>();
    /** "5" a student code, "6" a session code. */
    private final MutableLiveData<String> scanType = new MutableLiveData<>();
    /** "ast" the student, "tsc" the teacher. */
    private final MutableLiveData<String> userRole = new MutableLiveData<>();

    /**
     * Returns the holder itself, not a snapshot, so observers registered on it see every later
     * change.
     */
    public MutableLiveData<String> getExamMode() {
        return examMode;
    }

    /**
     * Holds the exam's current step as a String; nothing here orders or checks the transitions.
     */
    public MutableLiveData<String> getExamProcess() {
        return examProcess;
    }

    public MutableLiveData<String> getSimulateProcess() {
        return simulateProcess;
    }

    public MutableLiveData<String> getEndSubjectId() {
        return endSubjectId;
    }

    /**
     * The deadline is kept as a String of epoch seconds and must be parsed before any comparison.
     */
    public MutableLiveData<String> getUploadTimeLimit() {
        return uploadTimeLimit;
    }

    /**
     * The parsed object and its JSON below must both be set by the caller, because setting one
     * does not update the other.
     */
    public MutableLiveData<ExamInfo> getExamInfo() {
        return examInfo;
    }

    public MutableLiveData<String> getExamInfoJson() {
        return examInfoJson;
    }

    public MutableLiveData<String> getProcessingSubjectId() {
        return processingSubjectId;
    }

    /**
     * Session object and sessionInfoJson are likewise set independently of each other.
     */
    public MutableLiveData<PrepareInfo> getSessionInfo() {
        return sessionInfo;
    }

    public MutableLiveData<String> getSessionInfoJson() {
        return sessionInfoJson;
    }

    /**
     * Changing the list in place does not notify observers; a new setValue or postValue call is
     * needed for them to see the change.
     */
    public MutableLiveData<ArrayList<ExamSignedStudent>> getSignedStudents() {
        return signedStudents;
    }

    /**
     * Holds the scan type code as a String, so comparisons must use String equality, not ==.
     */
    public MutableLiveData<String> getScanType() {
        return scanType;
    }

    public MutableLiveData<String> getUserRole() {
        return userRole;
    }
}
