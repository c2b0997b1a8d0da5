/*
 * Describes one goods item with a name, picture, share link, prices, a quantity, a press counter
 * and two selection flags, and the item can be written through Java serialization. Prices are
 * stored as doubles at full precision. The freight and price getters round to two decimals on each
 * read, while the setters store values unrounded.
 */
package com.obveria.jmyx.entity;

import cn.trinea.android.common.util.MathUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field changes it, and forms serialized earlier then fail to load.
 */
public class PreferredRightListEntity implements Serializable {
    private String id;  //商品id
    private String zh_name; //商品名称
    private String zh_pic;  //商品图片
    private double zh_price;  //商品价格
    private String url; //分享跳转路径
    private double yunfei;  //商品运费
    private double gaozhiyuan;  //商品高值
    private int num=0; //商品数量
    private boolean iscat=false;    //判断商品添加在那种店
    private boolean isall=false;    //判断商品添加时是否选中
    private String otype;//判断商品类型
    private String g_id;//商品所属那里仓库
    private String thPrice;

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getThPrice() {
        return thPrice;
    }

    public void setThPrice(String thPrice) {
        this.thPrice = thPrice;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    /**
     * Named isall rather than isIsall, so JavaBeans introspection reads it as a property all,
     * while setIsall defines a property isall. The same split holds for iscat and setIscat.
     */
    public boolean isall() {
        return isall;
    }

    public void setIsall(boolean isall) {
        this.isall = isall;
    }


    public boolean iscat() {
        return iscat;
    }

    public void setIscat(boolean iscat) {
        this.iscat = iscat;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Starts at 0 and is kept apart from num; changing one never updates the other.
     */
    private int count=0; //加号次数

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getGaozhiyuan() {
        return gaozhiyuan;
    }

    public void setGaozhiyuan(double gaozhiyuan) {
        this.gaozhiyuan = gaozhiyuan;
    }

    /**
     * A stored 3.456 reads back as 3.46 while the field keeps 3.456, so repeated reads never
     * compound rounding. getGaozhiyuan returns its value unrounded.
     */
    public double getYunfei() {
        return MathUtils.round(yunfei,2);
    }

    public void setYunfei(double yunfei) {
        this.yunfei = yunfei;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getZh_price() {
        return MathUtils.round(zh_price,2);
    }

    public void setZh_price(double zh_price) {
        this.zh_price = zh_price;
    }
}
