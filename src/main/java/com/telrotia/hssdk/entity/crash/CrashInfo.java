/*
 * Describes a device and app with string fields and a list of CrashLog entries, each pairing
 * exception text with a creation time. Every field has a setter, so code can build an instance
 * field by field.
 */
package com.telrotia.hssdk.entity.crash;

import java.util.List;

public class CrashInfo {
    private String app_version;
    private String cpu;
    private String model;
    private String os_version;
    private String packagename;
    private String vendor;
    /**
     * Null until setCrashLogList is called. The setter stores the given list itself, so later
     * changes to that list show through here.
     */
    private List<CrashLog> crashLogList;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public List<CrashLog> getCrashLogList() {
        return crashLogList;
    }

    public void setCrashLogList(List<CrashLog> crashLogList) {
        this.crashLogList = crashLogList;
    }

    public static class CrashLog {
        private String exception;
        /**
         * A string, not a date type, so its format is whatever the code that sets it writes.
         */
        private String createtime;

        public String getException() {
            return exception;
        }

        public void setException(String exception) {
            this.exception = exception;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
