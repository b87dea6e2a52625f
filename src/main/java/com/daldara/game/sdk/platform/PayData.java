/*
 * A mutable bean describing one purchase, filled through setters and handed to payPlatformSdk.
 * currencyName, roleLevel, balance, roleVip and partyName have setters but no getters, so outside
 * this class they appear only in toString. Unset strings stay null and unset numbers stay 0.
 */
package com.daldara.game.sdk.platform;

/**
 * 支付数据实体类
 */
public class PayData {

    /**
     * A float holds amounts like 0.1 only approximately: 0.1f is stored as about 0.100000001.
     */
    private float money;
    private String productName;
    private String productDec;
    private String productId;
    /**
     * 0 unless set.
     */
    private int productCount;
    private String currencyName;
    /**
     * 0 unless set.
     */
    private float exchangeRate;
    /**
     * Free-form text passed along unchanged.
     */
    private String extInfo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * A float like money, with no getter.
     */
    private float balance;
    private String roleVip;
    private String partyName;
    /**
     * 服务端生成的订单号
     */
    private String boRanOrderNum;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }

    @Override
    public String toString() {
        // Joins all 17 fields; a null string prints as 'null' inside the quotes.
        return "PayData{money=" + money + ", productName='" + productName + "', productDec='" + productDec
                + "', productId='" + productId + "', productCount=" + productCount + ", currencyName='" + currencyName
                + "', exchangeRate=" + exchangeRate + ", extInfo='" + extInfo + "', serverId='" + serverId
                + "', serverName='" + serverName + "', roleId='" + roleId + "', roleName='" + roleName
                + "', roleLevel='" + roleLevel + "', balance=" + balance + ", roleVip='" + roleVip
                + "', partyName='" + partyName + "', boRanOrderNum='" + boRanOrderNum + "'}";
    }
}
