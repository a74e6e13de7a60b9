/*
 * Groups real-name verification data into one RealStatusBean and a list of RealWindowBean entries,
 * each a static nested bean of getters and setters with no logic. The outer class only stores and
 * returns the references it is given, so both stay null until set and getRealWindow hands back the
 * same list object that was passed to setRealWindow.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class RealNameEntry {

    /**
     * Null until setRealStatus runs; callers reading its fields must check for null first.
     */
    private RealStatusBean realStatus;
    /**
     * Unlike the award lists in RedPacketEntry, no getter substitutes an empty list here, so
     * getRealWindow can return null.
     */
    private List<RealWindowBean> realWindow;

    public RealStatusBean getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(RealStatusBean realStatus) {
        this.realStatus = realStatus;
    }

    public List<RealWindowBean> getRealWindow() {
        return realWindow;
    }

    public void setRealWindow(List<RealWindowBean> realWindow) {
        this.realWindow = realWindow;
    }

    /**
     * Static nested, so it can be created without an outer RealNameEntry, as new
     * RealNameEntry.RealStatusBean().
     */
    public static class RealStatusBean {

        private int status;
        private int data;
        private int marital;
        /**
         * Held as a long while every other numeric field of this bean is an int; it stays 0 until
         * set.
         */
        private long check_time;
        /**
         * Its boolean getter follows the is-prefix pattern, which gives the doubled name
         * isIs_back_button.
         */
        private boolean is_back_button;
        /**
         * Stays 0 until set, as do the other int fields of this bean.
         */
        private int check_real_name;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        public int getMarital() {
            return marital;
        }

        public void setMarital(int marital) {
            this.marital = marital;
        }

        public long getCheck_time() {
            return check_time;
        }

        public void setCheck_time(long check_time) {
            this.check_time = check_time;
        }

        public boolean isIs_back_button() {
            return is_back_button;
        }

        public void setIs_back_button(boolean is_back_button) {
            this.is_back_button = is_back_button;
        }

        public int getCheck_real_name() {
            return check_real_name;
        }

        public void setCheck_real_name(int check_real_name) {
            this.check_real_name = check_real_name;
        }
    }

    /**
     * Static nested as well, so list elements can be built without an outer object; each element
     * carries one set of window settings, and all its int fields read 0 until set, which the
     * status comment reads as not opening a window.
     */
    public static class RealWindowBean {

        /**
         * Zero until set, so an unset id reads the same as an id of 0.
         */
        private int id;
        //1 开启窗口 0 不开启窗口
        private int status;
        private int real_type;
        private int cancel_time;
        /**
         * holiday_time, period and generation are kept as raw strings; nothing here parses them,
         * so any format checks fall to the code that reads them.
         */
        private String holiday_time;
        /**
         * is_pay, is_login, is_holiday and is_cancel are ints rather than booleans and hold
         * whatever number is set, not only 0 or 1.
         */
        private int is_pay;
        private int single_deposit;
        private int month_deposit;
        private int timing;
        private int is_login;
        private String period;
        private int is_holiday;
        private String generation;
        private int is_cancel;
        /**
         * Defaults to 0, which is none of the three values listed beside it.
         */
        private int window_form;//1.提示弹窗 2.拦截游戏进入 3.结束用户游戏
        private String name;
        private int window_type;
        private String window_msg;


        public int getWindow_type() {
            return window_type;
        }

        public void setWindow_type(int window_type) {
            this.window_type = window_type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTiming() {
            return timing;
        }

        public void setTiming(int timing) {
            this.timing = timing;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public int getReal_type() {
            return real_type;
        }

        public void setReal_type(int real_type) {
            this.real_type = real_type;
        }

        public int getIs_holiday() {
            return is_holiday;
        }

        public void setIs_holiday(int is_holiday) {
            this.is_holiday = is_holiday;
        }

        public String getGeneration() {
            return generation;
        }

        public void setGeneration(String generation) {
            this.generation = generation;
        }

        public int getIs_cancel() {
            return is_cancel;
        }

        public void setIs_cancel(int is_cancel) {
            this.is_cancel = is_cancel;
        }

        public int getWindow_form() {
            return window_form;
        }

        public void setWindow_form(int window_form) {
            this.window_form = window_form;
        }

        public String getWindow_msg() {
            return window_msg;
        }

        public void setWindow_msg(String window_msg) {
            this.window_msg = window_msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public int getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(int cancel_time) {
            this.cancel_time = cancel_time;
        }

        public String getHoliday_time() {
            return holiday_time;
        }

        public void setHoliday_time(String holiday_time) {
            this.holiday_time = holiday_time;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getSingle_deposit() {
            return single_deposit;
        }

        public void setSingle_deposit(int single_deposit) {
            this.single_deposit = single_deposit;
        }

        public int getMonth_deposit() {
            return month_deposit;
        }

        public void setMonth_deposit(int month_deposit) {
            this.month_deposit = month_deposit;
        }
    }
}
