// Second-hand market area of the replacement server: banners, categories, listings and their pages.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * data.banners {pic, news_url}; data.classes {id, name, pic}; data.listings {id, uid, typeid, yz_city,
 * yz_qid, yz_jid (district and street as the shop area's yz_play_list names them), zh_title, zh_price,
 * zh_desc, zh_username, zh_tel, pics (upload names), time}. Each listing has a page at /two_hand/&lt;id&gt;.
 */
public class SecondhandApi extends Area {

    @Override
    protected void register() {
        on("two_hand", r -> {
            JSONObject obj = new JSONObject(true);
            obj.put("pic", data.getJSONArray("banners"));
            obj.put("list", data.getJSONArray("classes"));
            return ok(obj, "");
        });
        on("twoHandClase", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject l : listings()) {
                String like = r.get("like");
                if (l.getString("yz_city").equals(r.get("cityid")) && any(r.get("typeid"), l.getString("typeid"))
                        && any(r.get("yz_qid"), l.getString("yz_qid"))
                        && any(r.get("yz_jid"), l.getString("yz_jid"))
                        && (like == null || l.getString("zh_title").contains(like) || l.getString("zh_desc").contains(like))) {
                    found.add(l);
                }
            }
            int order = "1".equals(r.get("price")) ? -1 : 1;
            found.sort((a, b) -> order * price(a).compareTo(price(b)));
            return ok(page(found, r.get("page")), "");
        });
        on("addTwoHandClass", r -> {
            JSONObject me = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
            if (me == null) {
                return fail("请先登录");
            }
            String title = r.get("zh_title");
            if (title == null || title.trim().isEmpty()) {
                return fail("请输入标题");
            }
            int id = 0;
            for (JSONObject l : listings()) {
                id = Math.max(id, Integer.parseInt(l.getString("id")));
            }
            JSONObject l = new JSONObject(true);
            l.put("id", String.valueOf(id + 1));
            l.put("uid", me.getString("id"));
            for (String f : new String[] { "typeid", "yz_city", "yz_qid", "yz_jid", "zh_title", "zh_price",
                    "zh_desc", "zh_username", "zh_tel" }) {
                l.put(f, r.get(f) == null ? "" : r.get(f));
            }
            l.put("pics", new JSONArray(new ArrayList<Object>(UploadApi.names(r.get("zh_pic")))));
            l.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            data.getJSONArray("listings").add(l);
            return ok("", "发布成功");
        });
        on("myHandClass", r -> {
            JSONObject me = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
            if (me == null) {
                return fail("请先登录");
            }
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject l : listings()) {
                if (l.getString("uid").equals(me.getString("id"))) {
                    mine.add(0, l);
                }
            }
            if (!"2".equals(r.get("type"))) {
                return ok(page(mine, r.get("page")), "");
            }
            for (JSONObject l : mine) {
                if (l.getString("id").equals(r.get("tid"))) {
                    data.getJSONArray("listings").remove(l);
                    return ok("", "删除成功");
                }
            }
            return fail("该信息不存在");
        });
        server.pages.put("/two_hand/", ex -> {
            String id = ex.getRequestURI().getPath().substring(10);
            for (JSONObject l : listings()) {
                if (l.getString("id").equals(id)) {
                    StubServer.send(ex, 200, "text/html; charset=utf-8", page(l).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            StubServer.send(ex, 404, "text/plain", "not found".getBytes());
        });
    }

    private JSONArray page(List<JSONObject> found, String page) {
        JSONArray rows = new JSONArray();
        int from = (FeedApi.page(page) - 1) * FeedApi.PAGE_SIZE;
        for (int i = from; i < found.size() && i < from + FeedApi.PAGE_SIZE; i++) {
            JSONObject l = found.get(i);
            JSONObject row = new JSONObject(true);
            for (String f : new String[] { "id", "zh_title", "zh_price", "zh_username", "zh_tel", "time" }) {
                row.put(f, l.getString(f));
            }
            JSONArray pics = l.getJSONArray("pics");
            row.put("zh_pic", pics.isEmpty() ? "" : server.area(UploadApi.class).url(pics.getString(0)));
            row.put("url", server.base + "/two_hand/" + l.getString("id"));
            rows.add(row);
        }
        return rows;
    }

    /** The listing's page: title, price, pictures, description and contact. */
    private String page(JSONObject l) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(l.getString("zh_title"))).append("</title></head><body><h2>")
                .append(esc(l.getString("zh_title"))).append("</h2><p>￥").append(esc(l.getString("zh_price")))
                .append("</p>");
        for (Object pic : l.getJSONArray("pics")) {
            html.append("<img style=\"width:100%\" src=\"").append(server.area(UploadApi.class).url((String) pic)).append("\">");
        }
        return html.append("<p>").append(esc(l.getString("zh_desc"))).append("</p><p>")
                .append(esc(l.getString("zh_username"))).append(" ").append(esc(l.getString("zh_tel")))
                .append("</p><p>").append(l.getString("time")).append("</p></body></html>").toString();
    }

    public List<JSONObject> listings() {
        List<JSONObject> listings = new ArrayList<JSONObject>();
        for (Object l : data.getJSONArray("listings")) {
            listings.add((JSONObject) l);
        }
        return listings;
    }

    /** A filter value of "0" or none matches everything. */
    private static boolean any(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals("0") || filter.equals(value);
    }

    private static BigDecimal price(JSONObject l) {
        try {
            return new BigDecimal(l.getString("zh_price"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
