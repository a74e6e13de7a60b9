/*
 * Wraps one btns object whose four int values, wx, qq, mobile and any, each read 0 until set; the
 * outer getter returns null until setBtns runs.
 */
package com.telrotia.hssdk.entity;

public class LoginIcon {

    private btns btns;

    public btns getBtns() {
        return btns;
    }

    public void setBtns(btns btns) {
        this.btns = btns;
    }

    /**
     * Non-static inner class named like its field, so an instance needs an outer LoginIcon, as
     * loginIcon.new btns().
     */
    public class btns {

        private int wx;
        private int qq;
        private int mobile;
        private int any;

        public int getWx() {
            return wx;
        }

        public void setWx(int wx) {
            this.wx = wx;
        }

        public int getQq() {
            return qq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public int getMobile() {
            return mobile;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }

        public int getAny() {
            return any;
        }

        public void setAny(int any) {
            this.any = any;
        }
    }
}
