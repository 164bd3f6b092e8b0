/*
 * Pairs two nested records for one company: a RecruitFirmInfoBean with registration, location and
 * contact fields, and a RecruitEnterprisePublicityInfoBean with the same nine string fields that
 * CompanyCoopBean.ResultListBean carries. Both nested classes are Serializable plain getter and
 * setter holders, and the outer bean only stores references to them. Nothing links or validates
 * the two parts, so the firmName kept in each is an independent value that can differ.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;

public class SearchCompanyInfoBean extends BaseBean {

    /**
     * Both references start null and the getters return them as stored, so callers must expect
     * null until each setter runs.
     */
    private RecruitFirmInfoBean recruitFirmInfo;
    private RecruitEnterprisePublicityInfoBean recruitEnterprisePublicityInfo;

    public RecruitEnterprisePublicityInfoBean getRecruitEnterprisePublicityInfo() {
        return recruitEnterprisePublicityInfo;
    }

    /**
     * Keeps the given reference, not a copy, so later changes to that object show through this
     * bean.
     */
    public void setRecruitEnterprisePublicityInfo(RecruitEnterprisePublicityInfoBean recruitEnterprisePublicityInfo) {
        this.recruitEnterprisePublicityInfo = recruitEnterprisePublicityInfo;
    }

    public RecruitFirmInfoBean getRecruitFirmInfo() {
        return recruitFirmInfo;
    }

    public void setRecruitFirmInfo(RecruitFirmInfoBean recruitFirmInfo) {
        this.recruitFirmInfo = recruitFirmInfo;
    }

    /**
     * Serializable on its own; its fields are only Strings and ints, so an instance serializes
     * without further types.
     */
    public static class RecruitFirmInfoBean implements Serializable {

        /**
         * Each code field is independent of its matching name field; setting provinceCode leaves
         * provinceName unchanged, and cityCode likewise leaves cityName.
         */
        private String provinceCode;
        private String bizLicenseUrl;
        private String bizLicenseNo;
        private String certificationAuthority;
        private String cell;
        private String firmName;
        private String cityCode;
        /**
         * Two separate int fields; this class assigns no meaning to their numbers, and an unset
         * value reads as 0, the same as an explicit 0.
         */
        private int firmSize;
        private int firmScale;
        private String provinceName;
        private String cityName;
        /**
         * reprName and reprIdcard are plain Strings with no format check here.
         */
        private String reprName;
        private String reprIdcard;
        /**
         * An int, so it holds whole numbers only, within int range.
         */
        private int regAmt;
        private String regAddr;
        private String userId;
        /**
         * Stored separately from regAddr; nothing here keeps the code and the address text in
         * step.
         */
        private String regAddrCode;
        /**
         * Field and accessors all use the name emaill; renaming one without the others breaks
         * their pairing.
         */
        private String emaill;

        /**
         * Defaults to 0 when never set; the values it may take are not defined in this class.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getBizLicenseUrl() {
            return bizLicenseUrl;
        }

        public void setBizLicenseUrl(String bizLicenseUrl) {
            this.bizLicenseUrl = bizLicenseUrl;
        }

        public String getBizLicenseNo() {
            return bizLicenseNo;
        }

        public void setBizLicenseNo(String bizLicenseNo) {
            this.bizLicenseNo = bizLicenseNo;
        }

        public String getCertificationAuthority() {
            return certificationAuthority;
        }

        public void setCertificationAuthority(String certificationAuthority) {
            this.certificationAuthority = certificationAuthority;
        }

        public String getCell() {
            return cell;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }

        public String getFirmName() {
            return firmName;
        }

        public void setFirmName(String firmName) {
            this.firmName = firmName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public int getFirmSize() {
            return firmSize;
        }

        public void setFirmSize(int firmSize) {
            this.firmSize = firmSize;
        }

        public int getFirmScale() {
            return firmScale;
        }

        public void setFirmScale(int firmScale) {
            this.firmScale = firmScale;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getReprName() {
            return reprName;
        }

        public void setReprName(String reprName) {
            this.reprName = reprName;
        }

        public String getReprIdcard() {
            return reprIdcard;
        }

        public void setReprIdcard(String reprIdcard) {
            this.reprIdcard = reprIdcard;
        }

        public int getRegAmt() {
            return regAmt;
        }

        public void setRegAmt(int regAmt) {
            this.regAmt = regAmt;
        }

        public String getRegAddr() {
            return regAddr;
        }

        public void setRegAddr(String regAddr) {
            this.regAddr = regAddr;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRegAddrCode() {
            return regAddrCode;
        }

        public void setRegAddrCode(String regAddrCode) {
            this.regAddrCode = regAddrCode;
        }

        public String getEmaill() {
            return emaill;
        }

        public void setEmaill(String emaill) {
            this.emaill = emaill;
        }
    }

    /**
     * Same nine String fields as CompanyCoopBean.ResultListBean but a distinct type, so one can't
     * be passed as the other; converting needs field-by-field copying through the setters.
     */
    public static class RecruitEnterprisePublicityInfoBean implements Serializable {

        private String cooId;
        private String footerBody;
        private String firmName;
        private String showFlag;
        private String firmUserId;
        /**
         * Image URLs are kept as plain Strings; nothing here checks that they are well-formed.
         */
        private String titleImgUrl;

        public String getTitleImgUrl() {
            return titleImgUrl;
        }

        public void setTitleImgUrl(String titleImgUrl) {
            this.titleImgUrl = titleImgUrl;
        }

        public String getPosterImgUrl() {
            return posterImgUrl;
        }

        public void setPosterImgUrl(String posterImgUrl) {
            this.posterImgUrl = posterImgUrl;
        }

        public String getIntroductionHeader() {
            return introductionHeader;
        }

        public void setIntroductionHeader(String introductionHeader) {
            this.introductionHeader = introductionHeader;
        }

        public String getIntroductionBody() {
            return introductionBody;
        }

        public void setIntroductionBody(String introductionBody) {
            this.introductionBody = introductionBody;
        }

        /**
         * Declared after the accessors that use them; field order within a class doesn't affect
         * access, so this placement changes no behavior.
         */
        private String posterImgUrl;
        private String introductionHeader;
        private String introductionBody;

        public String getCooId() {
            return cooId;
        }

        public void setCooId(String cooId) {
            this.cooId = cooId;
        }

        public String getFooterBody() {
            return footerBody;
        }

        public void setFooterBody(String footerBody) {
            this.footerBody = footerBody;
        }

        public String getFirmName() {
            return firmName;
        }

        public void setFirmName(String firmName) {
            this.firmName = firmName;
        }

        /**
         * As in ResultListBean, a String rather than a boolean, so any check on it compares text.
         */
        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public String getFirmUserId() {
            return firmUserId;
        }

        public void setFirmUserId(String firmUserId) {
            this.firmUserId = firmUserId;
        }
    }
}
