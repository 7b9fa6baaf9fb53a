/*
 * Holds the parsed exam info answer. The outer object keeps the answer's status and time, while
 * the nested ExamUserInfo keeps the student's exam. Values arrive one setter at a time and all
 * stay as Strings exactly as set, so parsing epoch seconds or intervals is left to readers; a
 * non-numeric value fails only where it is read. The nested object exists as soon as an ExamInfo
 * is built, so setters and getters may be used in any order.
 */
package examdata;

/**
 * A student's exam as the server's exam info answer gives it (ExamInvigilateStartActivity.saveExamInfo):
 * the answer's status and time, and the student's exam in ExamUserInfo. Times are epoch seconds.
 */
public class ExamInfo {
    private String status;
    private String time;
    /**
     * Created with the outer object and final, so getUserInfo never returns null. Callers fill in
     * this instance rather than replacing it.
     */
    private final ExamUserInfo userInfo = new ExamUserInfo();

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the live instance, not a copy, so setters called on it change this ExamInfo.
     */
    public ExamUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The student, subject, level, exam window and report intervals (seconds) of the exam. The
     * exam stays valid until its end time; its id is the subject's.
     */
    public static class ExamUserInfo {
        /**
         * Every field starts as null and stays null until its setter runs, so each getter may
         * return null.
         */
        private String examStartTime;
        private String examEndTime;
        private String name;
        private String subjectId;
        private String pinName;
        private String sex;
        private String country;
        private String artSubjectName;
        private String artLevelName;
        private String enrollId;
        private String samplingBefore;
        private String samplingBeing;
        private String samplingAfter;
        private String artUploadRule;
        private String artUploadRuleTemp;

        public void setExamStartTime(String examStartTime) {
            this.examStartTime = examStartTime;
        }

        public void setExamEndTime(String examEndTime) {
            this.examEndTime = examEndTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setPinName(String pinName) {
            this.pinName = pinName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setArtSubjectName(String artSubjectName) {
            this.artSubjectName = artSubjectName;
        }

        public void setArtLevelName(String artLevelName) {
            this.artLevelName = artLevelName;
        }

        public void setEnrollId(String enrollId) {
            this.enrollId = enrollId;
        }

        public void setSamplingBefore(String samplingBefore) {
            this.samplingBefore = samplingBefore;
        }

        public void setSamplingBeing(String samplingBeing) {
            this.samplingBeing = samplingBeing;
        }

        public void setSamplingAfter(String samplingAfter) {
            this.samplingAfter = samplingAfter;
        }

        public void setArtUploadRule(String artUploadRule) {
            this.artUploadRule = artUploadRule;
        }

        public void setArtUploadRuleTemp(String artUploadRuleTemp) {
            this.artUploadRuleTemp = artUploadRuleTemp;
        }

        /**
         * The getters below read fields under other names. For example, getSubject returns
         * artSubjectName and getLevel returns artLevelName.
         */
        public String getStudentName() {
            return name;
        }

        public String getSubject() {
            return artSubjectName;
        }

        public String getLevel() {
            return artLevelName;
        }

        public String getStartTime() {
            return examStartTime;
        }

        public String getEndTime() {
            return examEndTime;
        }

        /**
         * Returns the same field as getEndTime, so the exam's validity ends exactly when its
         * window closes.
         */
        public String getValidTime() {
            return examEndTime;
        }

        /**
         * The exam id is the subject id, so two exams with the same subject share an id.
         */
        public String getExamId() {
            return subjectId;
        }

        /**
         * The three report intervals are seconds kept as Strings. For example, a samplingBefore of
         * "30" is returned as "30", and the reader converts it.
         */
        public String getPrepareReportInterval() {
            return samplingBefore;
        }

        public String getInvigilateReportInterval() {
            return samplingBeing;
        }

        public String getFinishReportInterval() {
            return samplingAfter;
        }
    }
}
