/*
 * Read-only holder of an int callback status, a returned amount string and a list of MoneyListBean
 * items, each with oid, money and s strings.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class OrderResult {
    /**
     * Defaults to zero when not filled.
     */
    private int callback_status;
    private String return_money;
    private List<MoneyListBean> money_list;

    public int getCallback_status() {
        return callback_status;
    }

    public String getReturn_money() {
        return return_money;
    }

    public List<MoneyListBean> getMoney_list() {
        return money_list;
    }

    public static class MoneyListBean {
        private String oid;
        private String money;
        private String s;

        public String getOid() {
            return oid;
        }

        public String getMoney() {
            return money;
        }

        public String getS() {
            return s;
        }
    }
}
