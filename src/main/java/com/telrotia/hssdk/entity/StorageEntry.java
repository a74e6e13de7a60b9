/*
 * Read-only holder for a list of ListHS items, each a goods name and a goods count; the count is
 * kept as a string.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class StorageEntry {
    private List<ListHS> list;

    public List<ListHS> getList() {
        return list;
    }

    public static class ListHS {
        private String goods_name;
        private String goods_num;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }
    }
}
