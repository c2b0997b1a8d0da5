// Home area of the replacement server: splash ad, home page sections, load-more goods, popup ads, the Me menu, game, news and invite pages.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Base64;


/**
 * The home page's own records (banners, categories, topone, classes, chihe, slide, seckill, sections,
 * ads) each name their city; recommended shops come from ShopApi, section goods from MarketApi, the
 * flash-sale slot and goods from PromoApi, users from AccountApi.
 */
public class HomeApi extends Area {

    /** Goods sections per load-more page. */
    private static final int SECTIONS = 2;

    @Override
    protected void register() {
        on("yz_top_list", r -> {
            String city = r.get("city");
            JSONObject obj = new JSONObject(true);
            obj.put("pic", inCity("banners", city));
            obj.put("city", inCity("categories", city));
            obj.put("topone", inCity("topone", city));
            obj.put("class", inCity("classes", city));
            JSONArray shops = new JSONArray();
            for (Object o : inCity("recommend", city)) {
                JSONObject row = server.area(ShopApi.class).row(server.area(ShopApi.class).shop(((JSONObject) o).getString("shop")), r.get("uid"), null);
                row.put("img", row.getString("zh_pica"));
                shops.add(row);
            }
            obj.put("goodsone", shops);
            JSONArray chihe = inCity("chihe", city);
            obj.put("chihe", chihe.isEmpty() ? chihe : chihe.get(0));
            obj.put("slide", inCity("slide", city));
            obj.put("seckill", seckill(city));
            return ok(obj, "");
        });
        on("tuijian_list", r -> {
            JSONArray sections = inCity("sections", r.get("city"));
            int from = Math.min(sections.size(), (Integer.parseInt(r.get("page")) - 1) * SECTIONS);
            JSONObject user = server.area(AccountApi.class).byId(r.get("uid"));
            MarketApi market = server.area(MarketApi.class);
            JSONArray list = new JSONArray();
            for (Object o : sections.subList(from, Math.min(sections.size(), from + SECTIONS))) {
                JSONObject section = (JSONObject) ((JSONObject) o).clone();
                JSONArray goods = new JSONArray();
                for (Object g : market.data.getJSONArray("goods")) {
                    if (((JSONObject) g).getString("fid").equals(section.getString("id"))) {
                        goods.add(market.show((JSONObject) g, user));
                    }
                }
                section.put("goods", goods);
                list.add(section);
            }
            JSONObject obj = new JSONObject(true);
            obj.put("goodsList", list);
            return ok(obj, "");
        });
        on("top_ad", r -> ok(inCity("ads", r.get("sid")), ""));
        on("top_imgtype", r -> ok(data.getJSONArray("menu"), ""));
        server.pages.put("/action/Ac_base/advertisement_html", ex -> {
            JSONObject obj = new JSONObject(true);
            obj.put("advertisement_img", data.getString("splash"));
            StubServer.send(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder()
                    .encode(ok(obj, "").toJSONString().getBytes(StandardCharsets.UTF_8)));
        });
        server.pages.put("/action/Ac_game/", ex -> {
            String[] path = ex.getRequestURI().getPath().split("/");
            JSONObject u = server.area(AccountApi.class).signedIn(path.length > 4 ? path[4] : null, path.length > 5 ? path[5] : null);
            html(ex, "<h3>" + (path[3].equals("shake") ? "摇一摇" : "积分大转盘") + "</h3><p>"
                    + (u == null ? "请先登录" : u.getString("zh_nickname") + "，你的积分：" + u.getString("zh_inargel")) + "</p>");
        });
        server.pages.put("/action/Ac_news/", ex -> {
            JSONObject news = null;
            for (Object o : data.getJSONArray("news")) {
                if (ex.getRequestURI().getPath().endsWith("/" + ((JSONObject) o).getString("id"))) {
                    news = (JSONObject) o;
                }
            }
            html(ex, news == null ? "<p>内容不存在</p>" : "<h3>" + news.getString("title") + "</h3><p>" + news.getString("body") + "</p>");
        });
        server.pages.put("/action/Ac_base/fx_reg", ex -> {
            String[] path = ex.getRequestURI().getPath().split("/");
            JSONObject u = server.area(AccountApi.class).byId(path.length > 4 ? path[4] : null);
            html(ex, "<h3>" + (u == null ? "" : u.getString("zh_nickname")) + "邀请你注册</h3><p>下载 App，注册即可领取积分。</p>");
        });
        placeholderImages("/img/home/", 120, 80);
    }

    /** The city's flash sale: its slot's label and goods, and the end of today's sale (Unix seconds, "0" once over). */
    private JSONObject seckill(String city) {
        JSONObject obj = new JSONObject(true);
        JSONArray goods = new JSONArray();
        obj.put("seckill_start", "");
        obj.put("end", "0");
        for (Object o : inCity("seckill", city)) {
            JSONObject sale = (JSONObject) o;
            PromoApi promo = server.area(PromoApi.class);
            for (JSONObject slot : promo.list("slots")) {
                if (slot.getString("id").equals(sale.getString("slot"))) {
                    obj.put("seckill_start", slot.getString("seckill_start"));
                }
            }
            for (JSONObject g : promo.list("seckill_goods")) {
                if (g.getString("slot").equals(sale.getString("slot"))) {
                    goods.add(g);
                }
            }
            long end = LocalDate.now().atTime(LocalTime.parse(sale.getString("until"))).atZone(ZoneId.systemDefault()).toEpochSecond();
            obj.put("end", String.valueOf(end > System.currentTimeMillis() / 1000 ? end : 0));
        }
        obj.put("seckill_goods_list", goods);
        return obj;
    }

    private JSONArray inCity(String key, String city) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray(key)) {
            if (((JSONObject) o).getString("city").equals(city)) {
                list.add(o);
            }
        }
        return list;
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        StubServer.send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
