/*
 * Response whose user profile sits in a field named map and is read through getUserInfo. It is
 * written through setMsg. The nested UserInfo2 holds the profile as strings, including sex, age,
 * identity card, phone, email, address, status, name, work unit and industry. It has a plain
 * getter and setter for each field and no validation. UserInfo2 implements Serializable, but the
 * outer response does not.
 */
package cn.midaria.model;

import java.io.Serializable;

public class UserInfoResponse extends BaseResponse {
    /**
     * Set only through setMsg; its name differs from both accessors.
     */
    private UserInfo2 map;

    public UserInfo2 getUserInfo() {
        return map;
    }

    public void setMsg(UserInfo2 map) {
        this.map = map;
    }

    /**
     * Static nested class, so a serialized UserInfo2 carries no reference to the enclosing
     * response.
     */
    public static class UserInfo2 implements Serializable {

        private String sex;
        //身份认证信息
        private String idCard;
        private String phone;
        private String email;
        private String address;
        private String status;

        /**
         * Age is kept as text, so numeric use requires parsing.
         */
        private String age;
        private String name;
        private String workUnit;
        private String industry;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public void setWorkUnit(String workUnit) {
            this.workUnit = workUnit;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }
    }

}
