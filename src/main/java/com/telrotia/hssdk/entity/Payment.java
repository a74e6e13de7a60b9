/*
 * Nests four lists of payment choices inside one ListBean: payment methods, vouchers,
 * voucherNewList entries and welfare stamps. Items are read-only except for a checked flag on
 * three of the four item types, which starts false and lets a screen mark a choice in place.
 * voucherNewListBean has no such flag. Every list and string stays null until something outside
 * these classes fills it.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class Payment {
    /**
     * A single object despite its name, not a collection.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Any of the four lists may be null on its own, so each needs its own null check before
         * iterating.
         */
        private List<PaymentMethodListBean> paymentMethodList;
        private List<VoucherListBean> voucherList;
        private List<voucherNewListBean> voucherNewList;
        private List<WelfareStampsListBean> welfareStampsList;

        public List<PaymentMethodListBean> getPaymentMethodList() {
            return paymentMethodList;
        }

        public List<VoucherListBean> getVoucherList() {
            return voucherList;
        }

        public List<voucherNewListBean> getVoucherNewList() {
            return voucherNewList;
        }

        public List<WelfareStampsListBean> getWelfareStampsList() {
            return welfareStampsList;
        }

        public static class PaymentMethodListBean {
            private int id;
            private String name;
            private String logo;
            /**
             * id and rec are ints that default to zero, so zero cannot be told apart from an
             * absent value.
             */
            private int rec;
            /**
             * Kept as a string, so callers must parse it before doing arithmetic.
             */
            private String total;
            /**
             * A mutable selection flag; nothing here keeps only one method checked, so a caller
             * that needs a single choice must clear the others itself.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public int getRec() {
                return rec;
            }

            public String getTotal() {
                return total;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        public static class VoucherListBean {
            private int id;
            private String name;
            private String logo;
            /**
             * Follows the same rule as the payment methods: it starts false and changes only
             * through setChecked.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        /**
         * Has no checked flag, so its entries cannot be marked as selected the way the other three
         * item types can.
         */
        public static class voucherNewListBean {
            private int id;
            private String money;
            private String use_money;
            private String start_date;
            private String expire_date;
            private String add_date;
            private String remark;

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public String getUse_money() {
                return use_money;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getExpire_date() {
                return expire_date;
            }

            public String getAdd_date() {
                return add_date;
            }

            public String getRemark() {
                return remark;
            }
        }

        public static class WelfareStampsListBean {
            private int id;
            private String name;
            private String logo;
            private String money;
            /**
             * Named useMoney here but use_money in voucherNewListBean and MyVocerList, so anything
             * that fills fields by name needs a different key for each.
             */
            private String useMoney;
            private String start_date;
            private String expire_date;
            private String add_date;
            private String remark;
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getMoney() {
                return money;
            }

            public String getUseMoney() {
                return useMoney;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getExpire_date() {
                return expire_date;
            }

            public String getAdd_date() {
                return add_date;
            }

            public String getRemark() {
                return remark;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
