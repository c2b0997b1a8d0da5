/*
 * Holds seven fields, Strings plus a double zh_price and an int num, behind plain accessors with
 * no checks.
 */
package com.obveria.jmyx.entity;

public class ShopCollectionEntity {
    private String cid;
    private String zh_name;
    private String zh_pica;
    /**
     * A double, so it starts at 0.0 and holds binary approximations, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; round or format it before showing it.
     */
    private double zh_price;
    private String gaozhiyuan;
    private String url;
    /**
     * An int that starts at 0, not null, and accepts negative values, since the setter checks
     * nothing.
     */
    private int num;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getGaozhiyuan() {
        return gaozhiyuan;
    }

    public void setGaozhiyuan(String gaozhiyuan) {
        this.gaozhiyuan = gaozhiyuan;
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
