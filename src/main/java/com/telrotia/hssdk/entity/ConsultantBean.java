/*
 * Holds a consultant string, a qrcode string and an int status code, each with a plain getter and
 * setter.
 */
package com.telrotia.hssdk.entity;

public class ConsultantBean {

    private String consultant;
    private String qrcode;
    /**
     * 微信状态(0正常1临时闭号2永久封号)
     */

    private int wechat_status;

    public String getConsultant() {
        return consultant;
    }

    public void setConsultant(String consultant) {
        this.consultant = consultant;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Reads 0 until set, the int default, which the field's doc comment lists as normal.
     */
    public int getWechat_status() {
        return wechat_status;
    }

    public void setWechat_status(int wechat_status) {
        this.wechat_status = wechat_status;
    }
}
