/*
 * Wraps one seckill_goods_list whose element type only renames the top-level SeckillBean, giving
 * the same fields as allbean's nested list but as a distinct type.
 */
package com.obveria.jmyx.entity;

import java.util.List;

public class secondlb {
    private List<SeckillGoodsListBean> seckill_goods_list;

    public List<SeckillGoodsListBean> getSeckill_goods_list() {
        return seckill_goods_list;
    }

    public void setSeckill_goods_list(List<SeckillGoodsListBean> seckill_goods_list) {
        this.seckill_goods_list = seckill_goods_list;
    }

    public static class SeckillGoodsListBean extends SeckillBean {
    }
}
