/*
 * Plain holder extending BaseBean for one user's identifiers, states and boolean flags, with no
 * logic beyond getters and setters.
 */
package com.pelvino.recruit.model.bean;

public class LoginBean extends BaseBean {

    private String certNo;
    /**
     * Boolean flags default to false until set, so an unfilled bean reads as every flag off.
     */
    private boolean subFirmInfo;
    private boolean bindCard;
    /**
     * Typed Object, so it holds whatever was stored; callers must check the runtime type before
     * casting it.
     */
    private Object cardState;
    /**
     * A String, not an enum; no value is checked here, so any text is accepted.
     */
    private String userState;
    /**
     * Also typed Object, and null until set, like cardState.
     */
    private Object realName;
    /**
     * Stored as a String, so an id is never parsed or range-checked here.
     */
    private String userId;
    private boolean payPwd;
    /**
     * Free-form String like userState; no set of allowed values is enforced.
     */
    private String userType;
    private boolean trade;
    private boolean loginPwd;

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public boolean isSubFirmInfo() {
        return subFirmInfo;
    }

    public void setSubFirmInfo(boolean subFirmInfo) {
        this.subFirmInfo = subFirmInfo;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public Object getCardState() {
        return cardState;
    }

    public void setCardState(Object cardState) {
        this.cardState = cardState;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public Object getRealName() {
        return realName;
    }

    public void setRealName(Object realName) {
        this.realName = realName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isPayPwd() {
        return payPwd;
    }

    public void setPayPwd(boolean payPwd) {
        this.payPwd = payPwd;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isTrade() {
        return trade;
    }

    public void setTrade(boolean trade) {
        this.trade = trade;
    }

    public boolean isLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(boolean loginPwd) {
        this.loginPwd = loginPwd;
    }
}
