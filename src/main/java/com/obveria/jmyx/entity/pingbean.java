/*
 * Wraps a list obj of ObjBean entries, each an id, zh_name and zh_order as Strings; the list is
 * null until set, and getObj returns it itself, so callers edit it in place.
 */
package com.obveria.jmyx.entity;

import java.util.List;

public class pingbean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Static, so entries can be created without a pingbean instance.
     */
    public static class ObjBean {
        private String id;
        private String zh_name;
        private String zh_order;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZh_name() {
            return zh_name;
        }

        public void setZh_name(String zh_name) {
            this.zh_name = zh_name;
        }

        public String getZh_order() {
            return zh_order;
        }

        public void setZh_order(String zh_order) {
            this.zh_order = zh_order;
        }
    }
}
