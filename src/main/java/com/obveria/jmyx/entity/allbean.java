/*
 * Maps a JSON document onto typed fields with fastjson: five lists of nested beans and one seckill
 * object that itself wraps a list. Every nested type except SeckillBean has an empty body and only
 * renames the class it extends, so the fields each list entry receives come from those base
 * classes.
 */
package com.obveria.jmyx.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class allbean {
    private List<CityBean> city;
    /**
     * The JSON key is class, which can't be a Java identifier, so the field is named classX and
     * this annotation maps the key onto it; without it, classX stays unfilled.
     */
    @JSONField(name = "class")
    private List<ClassBean> classX;
    private List<PicBean> pic;
    private List<SlideBean> slide;
    private List<ToponeBean> topone;
    /**
     * This SeckillBean is the nested class below, not the top-level entity of the same name, and
     * it is a single object, not a list.
     */
    private SeckillBean seckill;

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public List<ClassBean> getClassX() {
        return classX;
    }

    public void setClassX(List<ClassBean> classX) {
        this.classX = classX;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public void setPic(List<PicBean> pic) {
        this.pic = pic;
    }

    public List<SlideBean> getSlide() {
        return slide;
    }

    public void setSlide(List<SlideBean> slide) {
        this.slide = slide;
    }

    public List<ToponeBean> getTopone() {
        return topone;
    }

    public void setTopone(List<ToponeBean> topone) {
        this.topone = topone;
    }

    public SeckillBean getSeckill() {
        return seckill;
    }

    public void setSeckill(SeckillBean seckill) {
        this.seckill = seckill;
    }

    public static class CityBean extends FirstCityCateEntity {
    }

    public static class ClassBean extends FirstClassEntity {
    }

    public static class PicBean extends SilderImageEntity {
    }

    public static class SlideBean extends HorseRaceLampEntity {
    }

    public static class ToponeBean extends TopOneEntity {
    }

    public static class GoodsListBean extends IndexButtomListViewEntity {
    }

    public static class ShopBean extends FirstShopEntity {
    }

    public static class SeckillBean {
        private List<SeckillGoodsListBean> seckill_goods_list;

        public List<SeckillGoodsListBean> getSeckill_goods_list() {
            return seckill_goods_list;
        }

        public void setSeckill_goods_list(List<SeckillGoodsListBean> seckill_goods_list) {
            this.seckill_goods_list = seckill_goods_list;
        }

        /**
         * Written out in full because the enclosing nested SeckillBean shadows the top-level
         * SeckillBean inside this file.
         */
        public static class SeckillGoodsListBean extends com.obveria.jmyx.entity.SeckillBean {
        }
    }
}
