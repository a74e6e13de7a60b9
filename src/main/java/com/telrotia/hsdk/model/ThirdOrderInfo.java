/*
 * Holds an order's user, server and amount, plus a nested block with the order's sign, extension
 * and product name. The class has only getters, so its values come from however the object is
 * filled, and any field left unfilled reads as null.
 */
package com.telrotia.hsdk.model;

public class ThirdOrderInfo {
    private String uid;
    private String serverid;
    private String money;
    private ThirdOrderBean third_order;

    public String getUid() {
        return uid;
    }

    public String getServerid() {
        return serverid;
    }

    public String getMoney() {
        return money;
    }

    public ThirdOrderBean getThird_order() {
        return third_order;
    }

    /**
     * The nested block is static, so it can be created and held without an outer ThirdOrderInfo.
     */
    public static class ThirdOrderBean {
        private String cp_order_sign;
        private String extension;
        private String productName;

        public String getCp_order_sign() {
            return cp_order_sign;
        }

        public String getExtension() {
            return extension;
        }

        public String getProductName() {
            return productName;
        }
    }
}
