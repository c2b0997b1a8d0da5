/*
 * Wraps a list of ListBean entries, each an id and a seckill_start String; the list is null until
 * set.
 */
package com.obveria.jmyx.entity;

import java.util.List;

public class secondtime {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        /**
         * Kept as text in whatever form is set; no time format is parsed or checked here.
         */
        private String seckill_start;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeckill_start() {
            return seckill_start;
        }

        public void setSeckill_start(String seckill_start) {
            this.seckill_start = seckill_start;
        }
    }
}
