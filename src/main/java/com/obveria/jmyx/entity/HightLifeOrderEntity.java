/*
 * Holds one category with an id, a cate_name and a list of entries of the nested son type. Only
 * the nested entry type implements Serializable.
 */
package com.obveria.jmyx.entity;

import java.io.Serializable;
import java.util.List;

public class HightLifeOrderEntity {
    private String id;
    private String cate_name;
    /**
     * The field, its getter and setter, and the nested class all use the name son; when son is
     * used as a type inside this class, it means the nested class.
     */
    private List<son> son;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<son> getSon() {
        return son;
    }

    public void setSon(List<son> son) {
        this.son = son;
    }

    /**
     * One entry with string id, name, picture and url, a double price and an int num; num reads 0
     * until it is set.
     */
    public static class son implements Serializable {
        private String id;
        private String zh_name;
        private String zh_pica;
        /**
         * Because this is a double, a sum of prices can carry binary rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double zh_price;
        private String url;
        private int num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZh_name() {
            return zh_name;
        }

        public void setZh_name(String zh_name) {
            this.zh_name = zh_name;
        }

        public String getZh_pica() {
            return zh_pica;
        }

        public void setZh_pica(String zh_pica) {
            this.zh_pica = zh_pica;
        }

        public double getZh_price() {
            return zh_price;
        }

        public void setZh_price(double zh_price) {
            this.zh_price = zh_price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
