/*
 * Server reply for a city-name search: the BaseBean envelope plus a data list whose entries each
 * hold one matching city's code and name.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The cities whose names match a searched name.
 */
public class CityBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
