/*
 * Holds one address record as seven string fields with plain getters and setters; nothing is
 * checked or converted, and any field that was never set reads null.
 */
package com.obveria.jmyx.entity;

public class AddressListEntity {
    private String did;
    private String zh_name;
    private String zh_tel;
    private String zh_address;
    private String zh_addressdesc;
    /**
     * Latitude and longitude are kept as strings, so a caller must parse them before using them as
     * numbers.
     */
    private String zh_lat;
    private String zh_lng;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_tel() {
        return zh_tel;
    }

    public void setZh_tel(String zh_tel) {
        this.zh_tel = zh_tel;
    }

    public String getZh_address() {
        return zh_address;
    }

    public void setZh_address(String zh_address) {
        this.zh_address = zh_address;
    }

    public String getZh_addressdesc() {
        return zh_addressdesc;
    }

    public void setZh_addressdesc(String zh_addressdesc) {
        this.zh_addressdesc = zh_addressdesc;
    }

    public String getZh_lat() {
        return zh_lat;
    }

    public void setZh_lat(String zh_lat) {
        this.zh_lat = zh_lat;
    }

    public String getZh_lng() {
        return zh_lng;
    }

    public void setZh_lng(String zh_lng) {
        this.zh_lng = zh_lng;
    }
}
