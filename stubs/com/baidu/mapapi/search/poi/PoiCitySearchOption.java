// Stand-in for the Baidu search SDK's search-in-a-city request (paging is not applied).
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city, keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        return this;
    }
}
