/*
 * Read-only holder for a list of JFXQ entries, each a title, an integral_amount and a time, all
 * strings that stay null unless filled.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class JF {
    private List<JFXQ> list;

    public List<JFXQ> getList() {
        return list;
    }

    public static class JFXQ {
        private String title;
        private String integral_amount;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getIntegral_amount() {
            return integral_amount;
        }

        public String getTime() {
            return time;
        }
    }
}
