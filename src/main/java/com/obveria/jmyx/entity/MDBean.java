/*
 * Holds four String values, a title, price, num and freight, each behind one getter and one
 * setter; nothing is parsed or checked, so price and freight stay text and every field is null
 * until set.
 */
package com.obveria.jmyx.entity;

public class MDBean {
    private String title;
    private String price;
    private String num;
    private String freight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
