/*
 * Holds one exam session as parsed from the server's answer: the answer's status and time, plus a
 * nested summary that is filled field by field through its setters. The summary is created with
 * the outer object, so a parser can fill it through getSummary() without making one itself. The
 * getters hand the raw strings back under the names the exam screens use, with no parsing or
 * checks, so a field never set comes back as null. getName and getPlace both return erName, and
 * the running capture interval is samplingBeing.
 */
package examdata;

/**
 * An exam session as the server's session answer gives it (ExamInvigilateStartActivity.saveSessionInfo):
 * the answer's status and time, and the session in PrepareSummary.
 */
public class PrepareInfo {
    private String status;
    private String time;
    /**
     * Final and created eagerly, so getSummary() never returns null and every caller fills and
     * reads the same instance.
     */
    private final PrepareSummary summary = new PrepareSummary();

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public PrepareSummary getSummary() {
        return summary;
    }

    /**
     * The session's exam room (its name is the place), start time (epoch seconds), signed and total
     * student counts, and the capture interval (seconds) while it runs.
     */
    public static class PrepareSummary {
        private String sessionId;
        private String erId;
        private String erName;
        private String examTime;
        private String examId;
        private String totalNum;
        private String userNum;
        private String companyIdentifier;
        private String artUploadRule;
        private String samplingBefore;
        private String samplingBeing;
        private String samplingAfter;

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setErId(String erId) {
            this.erId = erId;
        }

        public void setErName(String erName) {
            this.erName = erName;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public void setUserNum(String userNum) {
            this.userNum = userNum;
        }

        public void setCompanyIdentifier(String companyIdentifier) {
            this.companyIdentifier = companyIdentifier;
        }

        public void setArtUploadRule(String artUploadRule) {
            this.artUploadRule = artUploadRule;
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

        /**
         * Every getter returns the raw text as set, so a field the answer lacked is null and a
         * number is not checked until a caller parses it.
         */
        public String getSessionId() {
            return sessionId;
        }

        public String getExamId() {
            return examId;
        }

        /**
         * Returns erName, the same value as getPlace(); the room's name serves as both the
         * session's name and its place.
         */
        public String getName() {
            return erName;
        }

        public String getPlace() {
            return erName;
        }

        /**
         * Epoch seconds as text; TimeDiffUtil.secondsBetween parses it and answers Long.MIN_VALUE
         * when it is not a number.
         */
        public String getStartTime() {
            return examTime;
        }

        public String getSignedCount() {
            return userNum;
        }

        public String getTotal() {
            return totalNum;
        }

        /**
         * Exposes samplingBeing, the interval used while the exam runs, under a name that states
         * its unit.
         */
        public String getIntervalSeconds() {
            return samplingBeing;
        }
    }
}
