/*
 * Wraps one WashCheckRecord holding two user names and two times as strings; the record is null
 * until setWashAndCheck runs.
 */
package cn.midaria.model.response;

/**
 * 说明：车辆清洗与排检
 */
public class WashCheckInfo extends BaseResponse {
    private WashCheckRecord washAndCheck;

    public void setWashAndCheck(WashCheckRecord washAndCheck) {
        this.washAndCheck = washAndCheck;
    }

    public WashCheckRecord getWashAndCheck() {
        return washAndCheck;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing WashCheckInfo; times stay
     * unparsed strings, and nothing pairs washUser with washTime or checks their format.
     */
    public class WashCheckRecord {
        private String washUser;
        private String workTime;
        private String workUser;
        private String washTime;

        public void setWorkUser(String workUser) {
            this.workUser = workUser;
        }

        public void setWashTime(String washTime) {
            this.washTime = washTime;
        }


        public void setWashUser(String washUser) {
            this.washUser = washUser;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getWorkUser() {
            return workUser;
        }

        public String getWashTime() {
            return washTime;
        }

        public String getWashUser() {
            return washUser;
        }

        public String getWorkTime() {
            return workTime;
        }
    }
}
