/*
 * Holds one exam-session student as plain strings filled in by setters. It exposes only what a row
 * shows: the name, subject name, level name, subTime, sign-in flag and sign-in time. The subject,
 * level, result, user and exam ids are stored, but no getter here returns them.
 */
package students;

/**
 * A student of an exam session as the server's session user list gives it: name, subject and
 * level, the subject's length in minutes (period), and whether ("1") and when (epoch seconds) the
 * student signed in.
 */
public class ExamSignedStudent {
    private String artSubjectId;
    private String artSubjectName;
    private String artLevelId;
    private String artLevelName;
    private String resultId;
    private String name;
    private String userId;
    private String examId;
    private String isSignIn;
    private String signInTime;
    private String subTime;

    public void setArtSubjectId(String artSubjectId) {
        this.artSubjectId = artSubjectId;
    }

    public void setArtSubjectName(String artSubjectName) {
        this.artSubjectName = artSubjectName;
    }

    public void setArtLevelId(String artLevelId) {
        this.artLevelId = artLevelId;
    }

    public void setArtLevelName(String artLevelName) {
        this.artLevelName = artLevelName;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setIsSignIn(String isSignIn) {
        this.isSignIn = isSignIn;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public String getName() {
        return name;
    }

    /**
     * The prefix is the subject name and the suffix (getLevelSuffix) is the level name. Neither
     * getter returns the matching id.
     */
    public String getLevelPrefix() {
        return artSubjectName;
    }

    public String getLevelSuffix() {
        return artLevelName;
    }

    /**
     * The period is the raw subTime string with no parsing, so a value that was never set comes
     * back as null.
     */
    public String getPeriod() {
        return subTime;
    }

    /**
     * Returns the raw isSignIn string; comparing it with "1" is left to the caller.
     */
    public String getSignStatus() {
        return isSignIn;
    }

    public String getSignTime() {
        return signInTime;
    }
}
