/*
 * Pairs a goods id string with an int count.
 */
package com.obveria.jmyx.entity;

public class GoodsNotesEntity {
    private String goods_id;
    /**
     * Because it is an int, it reads 0 when unset, and the setter accepts negative values without
     * a check.
     */
    private int goods_num;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }
}
