package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The province -> city -> district tree, also kept in SharedPreferences as JSON.
 */
public class AreaBean extends BaseBean {

    private List<ProvinceListBean> citylist;

    public List<ProvinceListBean> getCitylist() {
        return citylist;
    }

    /**
     * Serializable, so a province, together with its cities, can be put in an Intent or Bundle.
     */
    public static class ProvinceListBean implements Serializable {
        private String code;
        private String name;
        private List<CityListBean> items;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<CityListBean> getItems() {
            return items;
        }

        /**
         * A city; its items are the districts, with the same code and name.
         */
        public static class CityListBean implements Serializable {
            private String code;
            private String name;
            /**
             * Districts use this same type, so the same code walks the tree one level deeper.
             */
            private List<CityListBean> items;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public List<CityListBean> getItems() {
                return items;
            }
        }
    }
}
