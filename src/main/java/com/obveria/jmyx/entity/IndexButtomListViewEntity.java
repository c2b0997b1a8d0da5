/*
 * Holds a category with a cateImage, an id and a list of goods of the nested GoodsBean type.
 * Neither class has any logic beyond getters and setters, and neither one is Serializable.
 */
package com.obveria.jmyx.entity;

import java.util.List;

public class IndexButtomListViewEntity {
    private String cateImage;
    private String id;
    /**
     * Reads null until set; the setter keeps the list it is given, so later changes to that list
     * also show here.
     */
    private List<GoodsBean> goods;

    public String getCateImage() {
        return cateImage;
    }

    public void setCateImage(String cateImage) {
        this.cateImage = cateImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * A static nested class, so an entry can be created without an outer instance; all nine of its
     * fields are strings.
     */
    public static class GoodsBean {
        private String zh_pic;
        private String zh_name;
        /**
         * thPrice and zh_price are both strings, so they must be parsed before a numeric
         * comparison; as text, "9.9" sorts after "12" because '9' comes after '1'.
         */
        private String thPrice;
        private String zh_price;
        private String gaozhiyuan;
        private String id;
        private String url;
        /**
         * yunfei is kept as text, like the two price fields.
         */
        private String yunfei;
        private String otype;

        public String getZh_pic() {
            return zh_pic;
        }

        public void setZh_pic(String zh_pic) {
            this.zh_pic = zh_pic;
        }

        public String getZh_name() {
            return zh_name;
        }

        public void setZh_name(String zh_name) {
            this.zh_name = zh_name;
        }

        public String getThPrice() {
            return thPrice;
        }

        public void setThPrice(String thPrice) {
            this.thPrice = thPrice;
        }

        public String getZh_price() {
            return zh_price;
        }

        public void setZh_price(String zh_price) {
            this.zh_price = zh_price;
        }

        public String getGaozhiyuan() {
            return gaozhiyuan;
        }

        public void setGaozhiyuan(String gaozhiyuan) {
            this.gaozhiyuan = gaozhiyuan;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getYunfei() {
            return yunfei;
        }

        public void setYunfei(String yunfei) {
            this.yunfei = yunfei;
        }

        public String getOtype() {
            return otype;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }
    }
}
