/*
 * Holds the data of one activity payload: counters and strings plus five lists of the shared
 * ListBean item type. Most accessors are plain, but some getters replace a missing value with a
 * default and store it back into the field: the award and pay-award lists become empty ArrayLists,
 * total becomes "0", and in ListBean several string flags become "0", tx_award_type becomes "1"
 * and award_name becomes "". Because the default is written back, the first such getter call
 * changes the object, and a direct read of a public ListBean field sees the default only after its
 * getter has run.
 */
package com.telrotia.hssdk.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketEntry {

    /**
     * Plain long, 0 until set; nothing here counts it down, so any countdown happens in the code
     * that reads it.
     */
    private long countDown;
    private String activityStatus;
    private String iconUrl;
    private String iconStatus;
    private String point;
    private int coinTotal;
    /**
     * Can stay null: getCoinList, getTxList and getWithdrawDepositsList return their fields
     * without a fallback, unlike the award lists.
     */
    private List<ListBean> coinList;
    /**
     * Kept as a String; getTotal turns null or empty into "0" but returns any other text, such as
     * "abc", unchanged.
     */
    private String total;
    private int goods_total;
    private List<ListBean> withdrawDepositsList;
    private List<ListBean> txList;
    private String rule;
    private List<ListBean> awardList;
    private List<ListBean> payAwardList;
    private int joinStatus;

    public int getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(int goods_total) {
        this.goods_total = goods_total;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconStatus() {
        return iconStatus;
    }

    public void setIconStatus(String iconStatus) {
        this.iconStatus = iconStatus;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public List<ListBean> getTxList() {
        return txList;
    }

    public void setTxList(List<ListBean> txList) {
        this.txList = txList;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public List<ListBean> getWithdrawDepositsList() {
        return withdrawDepositsList;
    }

    public void setWithdrawDepositsList(List<ListBean> withdrawDepositsList) {
        this.withdrawDepositsList = withdrawDepositsList;
    }

    public List<ListBean> getCoinList() {
        return coinList;
    }

    public void setCoinList(List<ListBean> coinList) {
        this.coinList = coinList;
    }

    /**
     * Creates and stores an empty ArrayList when the field is null, so repeated calls return the
     * same list and items added to it remain part of this object; a list given to setAwardList is
     * returned as given.
     */
    public List<ListBean> getAwardList() {
        if (awardList == null) {
            awardList = new ArrayList<>();
        }
        return awardList;
    }

    public void setAwardList(List<ListBean> awardList) {
        this.awardList = awardList;
    }

    /**
     * Same lazy fallback as getAwardList, applied to payAwardList.
     */
    public List<ListBean> getPayAwardList() {
        if (payAwardList == null) {
            payAwardList = new ArrayList<>();
        }
        return payAwardList;
    }

    public void setPayAwardList(List<ListBean> payAwardList) {
        this.payAwardList = payAwardList;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    /**
     * TextUtils.isEmpty is true for null and zero-length text, so both become "0" and stay "0" in
     * the field; a string of spaces is not empty and is returned as is.
     */
    public String getTotal() {
        if (TextUtils.isEmpty(total)) {
            total = "0";
        }
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Static nested item type used by all five lists of the entry; its accessors mix plain getters
     * with defaulting ones that write their fallback back into the field.
     */
    public static class ListBean {

        private int id;//任务id
        private String name;//相应领取的字段
        private int num;//期数id
        private int level;//任务等级
        /**
         * Held as a float, so a decimal such as 0.1 is stored only approximately; pay_money is an
         * int and pay_coin a String.
         */
        private float money; //可领取的人民币金额

        /**
         * 可支付的人民币钱数
         */
        private String pay_coin;
        private String day;//天数
        private String remark;
        private String pay_type;// 单笔，累计 (活动类型)
        private int pay_money;
        private int status;//1：可领取 2.不可领取
        private long shutdown;//任务停服剩余时间
        private String coin; //积分奖励
        private String award_type;//奖励类型
        private String cdk_type;//cdk类型
        private String cdk;//cdk信息
        private String receive_time;
        private String money_name;//提现类型名称
        private String coin_name;
        private String award_name;
        /**
         * This field and is_get, is_get_remark, is_exchange_coin, is_exchange_tx and tx_award_type
         * are public, so direct reads bypass their getters' defaults and may see null where the
         * getter would return "0", or "1" for tx_award_type.
         */
        public String coin_award_type;//充值（打金券 0） /提现 （打金券 0=>元宝 1=>奖励金
        public String is_get;//用户是否领取元宝或奖励金 0 不展示  1展示
        public String is_get_remark;//用户是否领取打金券 1不可点击
        public String is_exchange_coin;
        public String is_exchange_tx;
        /**
         * Private, unlike the flag fields around it, so outside code reads it only through
         * getDz_type, which defaults it to "0".
         */
        private String dz_type;
        public String tx_award_type;//提现
        /**
         * Set to 0 explicitly, the same value an int field would get by default.
         */
        private int shutdown_show_status = 0;//0不用展示倒计时 1展示倒计时

        /**
         * Defaults null or empty to "0" and stores it: with is_get null, getIs_get() returns "0"
         * and is_get now holds "0"; with "1" it returns "1" and changes nothing.
         */
        public String getIs_get() {
            if (TextUtils.isEmpty(is_get)) {
                is_get = "0";
            }
            return is_get;
        }

        public void setIs_get(String is_get) {
            this.is_get = is_get;
        }

        /**
         * Same write-back default of "0" as getIs_get.
         */
        public String getIs_get_remark() {
            if (TextUtils.isEmpty(is_get_remark)) {
                is_get_remark = "0";
            }
            return is_get_remark;
        }

        public void setIs_get_remark(String is_get_remark) {
            this.is_get_remark = is_get_remark;
        }

        /**
         * Same write-back default of "0"; until this getter runs, the public field itself may
         * still be null.
         */
        public String getCoin_award_type() {
            if (TextUtils.isEmpty(coin_award_type)) {
                coin_award_type = "0";
            }
            return coin_award_type;
        }

        public void setCoin_award_type(String coin_award_type) {
            this.coin_award_type = coin_award_type;
        }

        /**
         * Defaults to "0" and stores it, as getIs_exchange_tx below also does.
         */
        public String getIs_exchange_coin() {
            if (TextUtils.isEmpty(is_exchange_coin)) {
                is_exchange_coin = "0";
            }
            return is_exchange_coin;
        }

        public void setIs_exchange_coin(String is_exchange_coin) {
            this.is_exchange_coin = is_exchange_coin;
        }

        public String getIs_exchange_tx() {
            if (TextUtils.isEmpty(is_exchange_tx)) {
                is_exchange_tx = "0";
            }
            return is_exchange_tx;
        }

        public void setIs_exchange_tx(String is_exchange_tx) {
            this.is_exchange_tx = is_exchange_tx;
        }

        /**
         * The one ListBean getter whose fallback is "1" rather than "0", so an unset tx_award_type
         * reads as "1".
         */
        public String getTx_award_type() {
            if (TextUtils.isEmpty(tx_award_type)) {
                tx_award_type = "1";
            }
            return tx_award_type;
        }

        public void setTx_award_type(String tx_award_type) {
            this.tx_award_type = tx_award_type;
        }

        public String getCoin_name() {
            return coin_name;
        }

        public void setCoin_name(String coin_name) {
            this.coin_name = coin_name;
        }

        public String getMoney_name() {
            return money_name;
        }

        public void setMoney_name(String money_name) {
            this.money_name = money_name;
        }

        /**
         * Turns null into an empty string; empty text stays empty, so this getter never returns
         * null, and any other text is returned unchanged.
         */
        public String getAward_name() {
            if (TextUtils.isEmpty(award_name)) {
                award_name = "";
            }
            return award_name;
        }

        public void setAward_name(String award_name) {
            this.award_name = award_name;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public String getCoin() {
            return coin;
        }


        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getAward_type() {
            return award_type;
        }

        public void setAward_type(String award_type) {
            this.award_type = award_type;
        }

        public String getCdk_type() {
            return cdk_type;
        }

        public void setCdk_type(String cdk_type) {
            this.cdk_type = cdk_type;
        }

        public String getCdk() {
            return cdk;
        }

        public void setCdk(String cdk) {
            this.cdk = cdk;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public String getPay_coin() {
            return pay_coin;
        }

        public void setPay_coin(String pay_coin) {
            this.pay_coin = pay_coin;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public int getPay_money() {
            return pay_money;
        }

        public void setPay_money(int pay_money) {
            this.pay_money = pay_money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored long as is; whether the countdown is shown is a separate value held
         * in shutdown_show_status.
         */
        public long getShutdown() {
            return shutdown;
        }

        public void setShutdown(long shutdown) {
            this.shutdown = shutdown;
        }

        public int getShutdown_show_status() {
            return shutdown_show_status;
        }

        public void setShutdown_show_status(int shutdown_show_status) {
            this.shutdown_show_status = shutdown_show_status;
        }

        /**
         * Write-back default of "0", like the public flag getters, though this field is private.
         */
        public String getDz_type() {
            if (TextUtils.isEmpty(dz_type)) {
                dz_type = "0";
            }
            return dz_type;
        }

        public void setDz_type(String dz_type) {
            this.dz_type = dz_type;
        }
    }
}
