/*
 * Holds one paged result: four int counters describing the page and a list of ResultListBean
 * entries, each made of nine string fields. Every member is a plain stored value reached through
 * getters and setters. Nothing here computes totalPages from totalItems and itemsPerPage or checks
 * currentPage against totalPages, so whoever fills the bean must keep them consistent.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyCoopBean extends BaseBean {

    /**
     * Counters default to 0 until set, so an unfilled bean reads as page 0 of 0 with no items.
     */
    private int itemsPerPage;
    private int currentPage;
    private int totalItems;
    private int totalPages;
    /**
     * Null until setResultList runs, so an unset list and an empty page are different states for
     * callers.
     */
    private List<ResultListBean> resultList;

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Returns the stored list itself, not a copy; changes made through it show up in this bean.
     */
    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Implements Serializable on its own, and all its fields are Strings, so one entry can be
     * serialized apart from the page holding it.
     */
    public static class ResultListBean implements Serializable{

        private String cooId;
        private String footerBody;
        private String firmName;
        /**
         * Kept as a String rather than a boolean, so any test of it is a text comparison.
         */
        private String showFlag;
        private String firmUserId;
        private String titleImgUrl;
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
    }
}
