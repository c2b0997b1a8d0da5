/*
 * Holds one ordered item: a goods id, a name, an int count and a double price, with getters and
 * setters.
 */
package com.obveria.jmyx.entity;

public class HightLifeOrdersEntity {
    private String zh_goodid;
    private String goodsName;
    /**
     * goodsMun reads 0 and goodsPrice reads 0.0 until set, and neither setter rejects negative
     * values.
     */
    private int goodsMun;
    private double goodsPrice;

    public String getZh_goodid() {
        return zh_goodid;
    }

    public void setZh_goodid(String zh_goodid) {
        this.zh_goodid = zh_goodid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsMun() {
        return goodsMun;
    }

    public void setGoodsMun(int goodsMun) {
        this.goodsMun = goodsMun;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
