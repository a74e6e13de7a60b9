/*
 * Holder for a btns object carrying four int fields, wx, qq, mobile and any. Each field reads 0
 * until it is set.
 */
package com.telrotia.hsdk.model;

public class LoginIcon {


    private btns btns;

    public LoginIcon.btns getBtns() {
        return btns;
    }

    public void setBtns(LoginIcon.btns btns) {
        this.btns = btns;
    }

    /**
     * Non-static inner class: each btns instance keeps a reference to an enclosing LoginIcon, so
     * outside code needs one to construct it.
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
