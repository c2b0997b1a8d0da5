/*
 * Holds seven String fields behind plain accessors and is the base of the nested
 * SeckillGoodsListBean types in allbean and secondlb, so a field added here appears in both.
 */
package com.obveria.jmyx.entity;

public class SeckillBean {
    private String id;
    /**
     * stock is text, so numeric checks need parsing first; thPrice and zh_price below are two
     * separate Strings, neither derived from the other.
     */
    private String stock;
    private String zh_name;
    private String thPrice;
    private String zh_price;
    private String zh_pica;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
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

    public String getZh_pica() {
        return zh_pica;
    }

    public void setZh_pica(String zh_pica) {
        this.zh_pica = zh_pica;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
