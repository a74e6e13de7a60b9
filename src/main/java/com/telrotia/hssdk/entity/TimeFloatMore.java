/*
 * Holds the floating-window activity settings delivered as JSON: the outer object wraps a list of
 * ActivityData entries, and each entry is a plain bean with one field per key. Field names are
 * spelled exactly like the snake_case keys in the Javadoc samples, so a mapper that binds by field
 * name fills them directly, and renaming a field drops its value. Flags and counts are ints that
 * stay 0 when a key is missing, while sizes, positions and identifiers are Strings. Only
 * getMonitor_click_url adds logic, turning a missing URL into an empty string.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class TimeFloatMore {

    /**
     *   "retract_switch":0,
     *   "isAlert":0,
     *     is_show_countdown 是否开启倒计时 1开 0关
     *     animation_type 浮标动画 0关 1开
     *     countdown 倒计时时长
     *     activity_type活动类型(1:高额签到，2:超级Vip,3:每日充利,4:海量促销)
     *     is_enforce_open 强制弹窗 0关闭、1开启
     *     enforce_open_level 触发层数
     *     enforce_open_time 触发时间
     *     open_width 浮标宽度
     *     open_height 浮标高度
     *     activity_id 活动编号
     *     icon 头像
     *     url 链接地址
     *     open_type  0：负责人 1：其他活动
     *     position_top  对齐方式，0不对齐，1上对齐，2下对齐
     *     position_left 对齐方式，0不对齐，1左对齐，2右对齐
     *     width 设置方式，Xdp为固定宽度，X%为控制宽度
     *     height 设置方式，Xdp为固定高度，X%为控制高度
     *     is_monitor_click 是否监听点击
     *     monitor_click_url  监听地址
     *     close_float_window 是否关闭浮标    1关 0 不关*/

    private List<ActivityData> activity_data;


    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object; it
     * is null until it is set or filled.
     */
    public List<ActivityData> getActivityData() {
        return activity_data;
    }

    public void setActivityData(List<ActivityData> activity_data) {
        this.activity_data = activity_data;
    }

    /**
     * Declared static, so an entry can be created without an enclosing TimeFloatMore instance.
     */
    public static class ActivityData {
        /**
         * activity_id : 61374223-0894-4A74-86C0-9C8F8AA5C87D
         * icon :
         * animation_type : 0
         * open_type : 0
         * position_top : 2
         * position_left : 2
         * width : 10dp
         * height : 15dp
         * retract_switch : 1   边缩边框 1开 0 关，用于改为0，判断为默认边缩
         * "isAlert":0,
         * is_show_countdown 是否开启倒计时 1开 0关
         * alert_time : 倒计时时长
         * activity_type : 1   活动类型(1:高额签到，2:超级Vip,3:每日充利,4:海量促销) 5公益悬浮窗
         * is_enforce_open : 1   是否强制开启浮标（1：强制开启 0：不强制）
         * enforce_open_level: 0,      强制开启浮标层级,（用于tatget_room为1时验证开启浮标）
         * enforce_open_time: 1,         强制开启浮标刷新（单位分钟）
         * open_width": 1,            浮标窗口宽（用于判断配置信息变化，过滤重复调用浮标刷新事件）
         * open_height": 1,           浮标窗口高（用于判断配置信息变化，过滤重复调用浮标刷新事件）
         * is_monitor_click": 0,       是否监听点击
         * monitor_click_url": "",     监听地址
         * close_float_window": 0,     是否关闭浮标
         */

        private String activity_id;
        private String icon;
        /**
         * Not among the sample keys in the Javadoc; stays null when the JSON has no url key.
         */
        private String url;
        /**
         * Expected to be 0 or 1, but any other number is stored as given, since no setter checks
         * the range.
         */
        private int animation_type;
        private int open_type;
        /**
         * Kept as a String, as in the sample value "2", so comparisons must be made against text
         * such as "2" rather than the int 2.
         */
        private String position_top;
        /**
         * Uses the same String form as position_top, and is null when the key is absent.
         */
        private String position_left;
        /**
         * Holds the unit together with the number, for example "10dp" for a fixed size or a
         * percentage such as "50%"; this class does not parse it.
         */
        private String width;
        private String height;
        /**
         * Sample value 1; as an int field, a missing key reads as 0.
         */
        private int retract_switch;
        private int isAlert;
        /**
         * Separate from countdown below; both are kept, and each is read only through its own
         * getter.
         */
        private int alert_time;
        private int is_show_countdown;
        private int activity_type;
        private int is_enforce_open;
        private int open_width;
        private int open_height;
        private int countdown;
        private int enforce_open_level;
        /**
         * Refresh interval in minutes, for example 1 for once a minute; it reads 0 when the key is
         * absent.
         */
        private int enforce_open_time;


        public int getRetract_switch() {
            return retract_switch;
        }

        public void setRetract_switch(int retract_switch) {
            this.retract_switch = retract_switch;
        }

        /**
         * An int flag like the other switches, but its JSON key is camelCase isAlert rather than
         * snake_case, so the field name must keep this exact form.
         */
        public int getIsAlert() {
            return isAlert;
        }

        public void setIsAlert(int isAlert) {
            this.isAlert = isAlert;
        }

        public int getAlert_time() {
            return alert_time;
        }

        public void setAlert_time(int alert_time) {
            this.alert_time = alert_time;
        }

        public int getIs_show_countdown() {
            return is_show_countdown;
        }

        public void setIs_show_countdown(int is_show_countdown) {
            this.is_show_countdown = is_show_countdown;
        }

        public int getActivity_type() {
            return activity_type;
        }

        public void setActivity_type(int activity_type) {
            this.activity_type = activity_type;
        }

        public int getIs_enforce_open() {
            return is_enforce_open;
        }

        public void setIs_enforce_open(int is_enforce_open) {
            this.is_enforce_open = is_enforce_open;
        }


        public int getEnforce_open_level() {
            return enforce_open_level;
        }

        public void setEnforce_open_level(int enforce_open_level) {
            this.enforce_open_level = enforce_open_level;
        }

        public int getEnforce_open_time() {
            return enforce_open_time;
        }

        public void setEnforce_open_time(int enforce_open_time) {
            this.enforce_open_time = enforce_open_time;
        }

        public int getOpen_width() {
            return open_width;
        }

        public void setOpen_width(int open_width) {
            this.open_width = open_width;
        }

        public int getOpen_height() {
            return open_height;
        }

        public void setOpen_height(int open_height) {
            this.open_height = open_height;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getAnimation_type() {
            return animation_type;
        }

        public void setAnimation_type(int animation_type) {
            this.animation_type = animation_type;
        }

        public int getOpen_type() {
            return open_type;
        }

        public void setOpen_type(int open_type) {
            this.open_type = open_type;
        }

        public String getPosition_top() {
            return position_top;
        }

        public void setPosition_top(String position_top) {
            this.position_top = position_top;
        }

        public String getPosition_left() {
            return position_left;
        }

        public void setPosition_left(String position_left) {
            this.position_left = position_left;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        private int is_monitor_click;
        /**
         * May be null; read it through getMonitor_click_url, which never returns null.
         */
        private String monitor_click_url;
        private int close_float_window;

        public int getIs_monitor_click() {
            return is_monitor_click;
        }

        public void setIs_monitor_click(int is_monitor_click) {
            this.is_monitor_click = is_monitor_click;
        }

        public String getMonitor_click_url() {
            // A null URL, whether never set or cleared through the setter, is replaced by an empty
            // string and stored back, so callers can call String methods on the result without a
            // null check; a later setMonitor_click_url(null) is replaced again on the next read.
            if (monitor_click_url == null) {
                monitor_click_url = "";
            }
            return monitor_click_url;
        }

        public void setMonitor_click_url(String monitor_click_url) {
            this.monitor_click_url = monitor_click_url;
        }

        public int getClose_float_window() {
            return close_float_window;
        }

        public void setClose_float_window(int close_float_window) {
            this.close_float_window = close_float_window;
        }
    }
}
