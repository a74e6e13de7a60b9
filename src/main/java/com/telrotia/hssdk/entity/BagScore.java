/*
 * Holds a list of order entries describing goods, coin amounts, status and delivery contact data.
 * Int fields read 0 and object fields null when not filled, so a zero id or status cannot be told
 * apart from a missing one.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class BagScore {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private int goods_type;
        private int order_status;
        /**
         * The two exchange fields are ints rather than booleans, and no meaning for their values
         * is set here.
         */
        private int is_exchange_coin;
        private int is_exchange_goods;
        private String address_id;
        private String add_time;
        private String goods_name;
        private String goods_type_name;
        private String order_type_name;
        private String mark;
        /**
         * The coin amount is text and is not parsed here.
         */
        private String goods_coin;
        private String consignee;
        private String contact;
        private String address;
        /**
         * Typed Object rather than String, so it can hold a value of any type; callers must check
         * the type before use.
         */
        private Object goods_icon;

        public int getId() {
            return id;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getOrder_status() {
            return order_status;
        }

        public int getIs_exchange_coin() {
            return is_exchange_coin;
        }

        public int getIs_exchange_goods() {
            return is_exchange_goods;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_type_name() {
            return goods_type_name;
        }

        public String getOrder_type_name() {
            return order_type_name;
        }

        public String getMark() {
            return mark;
        }

        public String getGoods_coin() {
            return goods_coin;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getContact() {
            return contact;
        }

        public String getAddress() {
            return address;
        }

        public Object getGoods_icon() {
            return goods_icon;
        }
    }
}
