/*
 * Models one page of an item list response: count and page_count describe the paging, and list
 * holds one ListBean per item with name, price and stock fields. Fields mirror the JSON keys in
 * the Javadoc samples by exact name, so a field-binding mapper fills them directly. No method
 * computes anything: prices, discounts and stock are stored as received, and the discount is kept
 * as a String such as "0.8".
 */
package com.telrotia.hssdk.entity.gitf;

import java.util.List;

public class JFGitf {

    /**
     * count : 2
     * page_count : 1
     */

    private int count;
    /**
     * Both count and page_count stay 0 when absent, so a page count of 0 may mean either no pages
     * or a missing key.
     */
    private int page_count;
    /**
     * Null, not empty, when the response has no list key; the getter returns this list itself.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to a JFGitf; code outside the
     * class must create one as outer.new ListBean().
     */
    public class ListBean {
        /**
         * goods_name : 晶清露
         * integral_amount : 4
         * total : 1
         * goods_info : 晶清露
         * inventory : 100
         * isoss : 1
         * id : 6
         * type : 3
         * goods_type_id : 0
         * limit_vip : 0
         * discount_before_price : 10
         * goods_discount : 0.8
         * discount_integral_amount : 8
         */

        private String goods_name;
        /**
         * Not among the sample keys; null when absent.
         */
        private String game_name;
        private String goods_icon;
        private int integral_amount;
        private int total;
        private String goods_info;
        /**
         * Stock count, sample 100; as an int, a missing key reads as 0, the same as an empty
         * stock.
         */
        private int inventory;
        /**
         * A String flag, sample "1", so it is compared as text.
         */
        private String isoss;
        private int id;
        private int type;
        private int goods_type_id;
        /**
         * Sample 0; an int with no range check.
         */
        private int limit_vip;
        /**
         * Price before the discount. In the sample, 10 with goods_discount "0.8" gives 10 × 0.8 =
         * 8, which matches discount_integral_amount, but this class performs no such
         * multiplication.
         */
        private int discount_before_price;
        /**
         * A String, not a number, so a caller must parse "0.8" before multiplying with it.
         */
        private String goods_discount;
        private int discount_integral_amount;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getGoods_icon() {
            return goods_icon;
        }

        public void setGoods_icon(String goods_icon) {
            this.goods_icon = goods_icon;
        }

        public int getIntegral_amount() {
            return integral_amount;
        }

        public void setIntegral_amount(int integral_amount) {
            this.integral_amount = integral_amount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(String goods_info) {
            this.goods_info = goods_info;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public String getIsoss() {
            return isoss;
        }

        public void setIsoss(String isoss) {
            this.isoss = isoss;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGoods_type_id() {
            return goods_type_id;
        }

        public void setGoods_type_id(int goods_type_id) {
            this.goods_type_id = goods_type_id;
        }

        public int getLimit_vip() {
            return limit_vip;
        }

        public void setLimit_vip(int limit_vip) {
            this.limit_vip = limit_vip;
        }

        public int getDiscount_before_price() {
            return discount_before_price;
        }

        public void setDiscount_before_price(int discount_before_price) {
            this.discount_before_price = discount_before_price;
        }

        public String getGoods_discount() {
            return goods_discount;
        }

        public void setGoods_discount(String goods_discount) {
            this.goods_discount = goods_discount;
        }

        public int getDiscount_integral_amount() {
            return discount_integral_amount;
        }

        public void setDiscount_integral_amount(int discount_integral_amount) {
            this.discount_integral_amount = discount_integral_amount;
        }
    }
}
