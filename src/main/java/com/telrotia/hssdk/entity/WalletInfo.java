/*
 * Carries wallet totals as ints and a coin remark as text, with plain getters and setters and no
 * derived values.
 */
package com.telrotia.hssdk.entity;

public class WalletInfo {
    private int integralTotal;
    private int changwuanTotal;
    private int coinTotal;
    /**
     * Reads 0 both when there are no vouchers and when the key was absent.
     */
    private int voucherCount;
    /**
     * Free text; stays null when absent.
     */
    private String coinRemark;
    /**
     * An int despite the Remark suffix; it reads 0 when the key is missing, so a 0 cannot be told
     * apart from an absent value.
     */
    private int coinStatusRemark;

    public int getCoinStatusRemark() {
        return coinStatusRemark;
    }

    public void setCoinStatusRemark(int coinStatusRemark) {
        this.coinStatusRemark = coinStatusRemark;
    }

    public String getCoinRemark() {
        return coinRemark;
    }

    public void setCoinRemark(String coinRemark) {
        this.coinRemark = coinRemark;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public int getChangwuanTotal() {
        return changwuanTotal;
    }

    public void setChangwuanTotal(int changwuanTotal) {
        this.changwuanTotal = changwuanTotal;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public int getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(int integralTotal) {
        this.integralTotal = integralTotal;
    }
}
