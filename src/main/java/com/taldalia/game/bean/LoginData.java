/*
 * Keeps the bound phone, phone number and real-name flag of the signed-in account; the field names
 * keep the snake_case of the answer's keys.
 */
package com.taldalia.game.bean;

/**
 * The signed-in account, as the login answer's "data" object holds it.
 */
public class LoginData {

    /**
     * Starts as an empty DataBean, so getData() is not null on a fresh LoginData until
     * setData(null); its fields start null and false.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bind_phone;
        private String phone_number;
        private boolean is_real;

        public String getBind_phone() {
            return bind_phone;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public boolean isIs_real() {
            return is_real;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }
    }
}
