/*
 * Read-only holder for a list of VocerBean entries, each with an amount, a used amount, a remark
 * and start and expiry dates.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class MyVocerList {
    private List<VocerBean> list;

    public List<VocerBean> getList() {
        return list;
    }

    public static class VocerBean {
        /**
         * Amounts and dates are strings, so any comparison or sum needs the caller to parse them
         * first.
         */
        private String money;
        private String use_money;
        private String remark;
        private String start_date;
        private String expire_date;

        public String getMoney() {
            return money;
        }

        public String getUse_money() {
            return use_money;
        }

        public String getRemark() {
            return remark;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getExpire_date() {
            return expire_date;
        }
    }
}
