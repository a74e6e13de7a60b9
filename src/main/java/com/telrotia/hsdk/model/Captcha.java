/*
 * Captcha data holder with three string fields, code, imgkey and base64img. Each field has a plain
 * getter and setter with no checks, so null passes through.
 */
package com.telrotia.hsdk.model;

public class Captcha {

    private String code;
    private String imgkey;
    private String base64img;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImgkey() {
        return imgkey;
    }

    public void setImgkey(String imgkey) {
        this.imgkey = imgkey;
    }

    public String getBase64img() {
        return base64img;
    }

    public void setBase64img(String base64img) {
        this.base64img = base64img;
    }


}
