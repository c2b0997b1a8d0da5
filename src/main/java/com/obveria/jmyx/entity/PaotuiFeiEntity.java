/*
 * Holds one double and three String prices behind plain accessors.
 */
package com.obveria.jmyx.entity;

public class PaotuiFeiEntity {
    /**
     * A double, so it starts at 0.0, not null, and an unset value reads the same as an explicit
     * zero.
     */
    private double zhiyuang;
    /**
     * price_one, price_two and price_three are independent text values; any numeric use needs
     * parsing.
     */
    private String price_one;
    private String price_two;
    private String price_three;

    public double getZhiyuang() {
        return zhiyuang;
    }

    public void setZhiyuang(double zhiyuang) {
        this.zhiyuang = zhiyuang;
    }

    public String getPrice_one() {
        return price_one;
    }

    public void setPrice_one(String price_one) {
        this.price_one = price_one;
    }

    public String getPrice_two() {
        return price_two;
    }

    public void setPrice_two(String price_two) {
        this.price_two = price_two;
    }

    public String getPrice_three() {
        return price_three;
    }

    public void setPrice_three(String price_three) {
        this.price_three = price_three;
    }
}
