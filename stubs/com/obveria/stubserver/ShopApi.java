// Local-shop area of the replacement server: cities, shop lists, favourites, menus, bookings, bill payment and the shop pages.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Shops live in data.shops (with their menu), reviews in data.reviews, favourite shops in
 * data.favourites {uid, zh_shop_id}; bookings (data.bookings) and bills (data.bills) are made here,
 * status zh_order_type "0" unpaid / "1" paid. Users and their balance (zh_money) are AccountApi's.
 */
public class ShopApi extends Area {

    static final String PAGES = "/action/ac_play/";
    private static final int PAGE_SIZE = 10;

    @Override
    protected void register() {
        on("ac_topcityname", r -> ok(data.getJSONArray("cities"), ""));
        on("yz_play_list", this::playList);
        on("shop_collection", this::collection);
        on("orderTime", r -> {
            JSONObject shop = shop(r.get("city"));
            if (shop == null) {
                return fail("店铺不存在");
            }
            JSONArray menu = (JSONArray) shop.getJSONArray("menu").clone();
            for (int i = 0; i < menu.size(); i++) {
                JSONObject cate = (JSONObject) menu.getJSONObject(i).clone();
                JSONArray dishes = new JSONArray();
                for (Object d : cate.getJSONArray("son")) {
                    JSONObject dish = (JSONObject) ((JSONObject) d).clone();
                    dish.put("url", server.base + PAGES + "dish/" + shop.getString("id") + "/" + dish.getString("id"));
                    dishes.add(dish);
                }
                cate.put("son", dishes);
                menu.set(i, cate);
            }
            return ok(menu, "");
        });
        on("zh_shopOrder", this::shopOrder);
        on("scavenging_pay", this::billPay);
        server.pages.put(PAGES + "shopCdEsc/", ex -> shopPage(ex, shop(tail(ex, 0))));
        server.pages.put(PAGES + "maidan/", this::billPage);
        server.pages.put(PAGES + "comments/", ex -> {
            StringBuilder list = new StringBuilder("<h3>全部评价</h3>");
            for (JSONObject review : reviews(tail(ex, 0))) {
                list.append("<p>").append(esc(review.getString("zh_name"))).append(" ").append(review.getString("zh_num"))
                        .append("分<br>").append(esc(review.getString("zh_desc"))).append("</p>");
            }
            html(ex, list.toString());
        });
        server.pages.put(PAGES + "dish/", ex -> {
            JSONObject dish = dish(shop(tail(ex, 0)), tail(ex, 1));
            html(ex, dish == null ? "商品不存在" : "<h3>" + dish.getString("zh_name") + "</h3><p>￥" + dish.getString("zh_price") + "</p>");
        });
    }

    public JSONObject shop(String id) {
        return find(data.getJSONArray("shops"), "id", id);
    }

    /** One of the stored lists: shops, reviews, favourites, bookings, bills. */
    public JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    /** A shop as the lists show it (HightLifeEntity / MeShopCollectionEntity fields). */
    JSONObject row(JSONObject shop, String uid, double[] from) {
        JSONObject row = new JSONObject(true);
        String id = shop.getString("id");
        row.put("id", id);
        row.put("zh_shop_id", id);
        row.put("zh_name", shop.getString("zh_name"));
        row.put("zh_pica", shop.getString("zh_pica"));
        row.put("zh_pic", shop.getString("zh_pica"));
        row.put("zh_address", shop.getString("zh_address"));
        Double metres = distance(shop, from);
        row.put("cat_type", metres == null ? "" : metres < 1000 ? Math.round(metres) + "m"
                : String.format("%.1fkm", metres / 1000));
        List<JSONObject> reviews = reviews(id);
        double stars = 0;
        for (JSONObject review : reviews) {
            stars += review.getDoubleValue("zh_num") / reviews.size();
        }
        row.put("zh_omun", Math.round(stars * 10) / 10.0);
        row.put("zh_zmun", String.valueOf(reviews.size()));
        row.put("zh_top", shop.getString("zh_top"));
        row.put("url", server.base + PAGES + "shopCdEsc/" + id);
        row.put("otype", favourite(uid, id) == null ? "0" : "1");
        row.put("zh_discount", shop.getString("zh_discount"));
        return row;
    }

    private JSONObject playList(StubServer.Req r) {
        String city = r.get("city");
        boolean browse = r.get("page") != null;
        String like = browse ? text(r.get("like")) : "";
        double[] from = browse ? coords(r.get("lat"), r.get("lng")) : null;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            if (shop.getString("city").equals(city) && (!browse || matches(shop, "sid", r) && matches(shop, "jid", r)
                    && matches(shop, "catid", r) && matches(shop, "catpid", r))
                    && (shop.getString("zh_name").contains(like) || shop.getString("zh_address").contains(like))) {
                rows.add(row(shop, r.get("uid"), from));
            }
        }
        String sort = text(r.get("good"));
        if (sort.equals("1") && from != null) {
            rows.sort(Comparator.comparingDouble(row -> distance(shop(row.getString("id")), from)));
        } else if (sort.equals("2")) {
            rows.sort(Comparator.comparingDouble(row -> -row.getDoubleValue("zh_omun")));
        } else {
            rows.sort(Comparator.comparing(row -> !"1".equals(row.getString("zh_top"))));
        }
        JSONObject obj = new JSONObject(true);
        obj.put("city", inCity(data.getJSONArray("areas"), city));
        obj.put("class", data.getJSONArray("classes"));
        obj.put("pic", inCity(data.getJSONArray("banners"), city));
        obj.put("shop", page(rows, browse ? r.get("page") : "1"));
        return ok(obj, "");
    }

    private JSONObject collection(StubServer.Req r) {
        JSONObject user = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
        if (user == null) {
            return fail("请先登录");
        }
        String uid = user.getString("id");
        String type = r.get("type");
        if ("0".equals(type)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object f : data.getJSONArray("favourites")) {
                JSONObject shop = shop(((JSONObject) f).getString("zh_shop_id"));
                if (uid.equals(((JSONObject) f).getString("uid")) && shop != null) {
                    rows.add(0, row(shop, uid, null));
                }
            }
            return ok(page(rows, r.get("page")), "");
        }
        JSONObject shop = shop(r.get("zh_shop_id"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        JSONObject favourite = favourite(uid, shop.getString("id"));
        if ("1".equals(type)) {
            if (favourite == null) {
                favourite = new JSONObject(true);
                favourite.put("uid", uid);
                favourite.put("zh_shop_id", shop.getString("id"));
                data.getJSONArray("favourites").add(favourite);
            }
            return ok("", "收藏成功");
        } else if ("2".equals(type)) {
            data.getJSONArray("favourites").remove(favourite);
            return ok("", "已取消收藏");
        }
        return fail("参数错误");
    }

    private JSONObject shopOrder(StubServer.Req r) {
        JSONObject user = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
        JSONObject shop = shop(r.get("zh_shopid"));
        if (user == null) {
            return fail("请先登录");
        } else if (shop == null) {
            return fail("店铺不存在");
        }
        JSONArray goods = JSON.parseArray(text(r.get("goods")));
        if (goods == null || goods.isEmpty()) {
            return fail("请选择商品");
        }
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (Object o : goods) {
            JSONObject good = (JSONObject) o;
            JSONObject dish = dish(shop, good.getString("zh_goodid"));
            if (dish == null) {
                return fail("商品不存在");
            }
            count += good.getIntValue("goodsMun");
            sum = sum.add(dish.getBigDecimal("zh_price").multiply(new BigDecimal(good.getIntValue("goodsMun"))));
        }
        if ("1".equals(user.getString("member"))) {
            sum = sum.multiply(new BigDecimal(shop.getString("zh_discount"))).divide(BigDecimal.TEN);
        }
        if ("1".equals(r.get("take_type"))) {
            sum = sum.add(new BigDecimal(shop.getString("fee")));
        }
        JSONObject booking = order(data.getJSONArray("bookings"), user, shop);
        for (String f : new String[] { "zh_num", "zh_time", "zh_tel", "zh_desc", "zh_type", "take_type" }) {
            booking.put(f, r.get(f));
        }
        booking.put("contact", r.get("zh_name"));
        booking.put("goods", goods);
        booking.put("mun", String.valueOf(count));
        booking.put("allprice", money(sum));
        booking.put("comment", "0");
        return pay(user, booking, "allprice", r.get("zh_type"), data.getJSONArray("bookings"));
    }

    /** Bill payment; the bill page puts the shop id into both storeid (xfje) and fl_price (shop_id). */
    private JSONObject billPay(StubServer.Req r) {
        JSONObject user = server.area(AccountApi.class).signedIn(r.get("user_id"), r.get("session_key"));
        JSONObject shop = shop(r.get("shop_id"));
        BigDecimal full;
        try {
            full = new BigDecimal(text(r.get("full_money")));
        } catch (NumberFormatException e) {
            full = BigDecimal.ZERO;
        }
        if (user == null) {
            return fail("请先登录");
        } else if (shop == null) {
            return fail("店铺不存在");
        } else if (full.signum() <= 0) {
            return fail("请输入消费金额");
        }
        BigDecimal pay = full.multiply(rate(user, shop)).setScale(2, RoundingMode.HALF_UP);
        JSONObject bill = order(data.getJSONArray("bills"), user, shop);
        bill.put("full_money", money(full));
        bill.put("cut_money", money(full.subtract(pay)));
        bill.put("zongji", money(pay));
        bill.put("pay_type", r.get("pay_type"));
        return pay(user, bill, "zongji", r.get("pay_type"), data.getJSONArray("bills"));
    }

    /** Balance (3) pays at once; Alipay (1) / WeChat (2) leave the order unpaid with a pay request. */
    private JSONObject pay(JSONObject user, JSONObject order, String amountField, String type, JSONArray into) {
        BigDecimal amount = order.getBigDecimal(amountField);
        BigDecimal balance = new BigDecimal(user.getString("zh_money"));
        JSONObject obj = new JSONObject(true);
        obj.put("zh_orders", order.getString("zh_orders"));
        if ("3".equals(type)) {
            if (balance.compareTo(amount) < 0) {
                return fail("余额不足");
            }
            user.put("zh_money", money(balance.subtract(amount)));
            order.put("zh_order_type", "1");
        } else if ("1".equals(type)) {
            // The Alipay payment string here holds only out_trade_no and total_fee, with no app id
            // or signature. An order string for Alipay's app payment is normally signed, so this
            // one does not start a real Alipay payment.
            obj.put("paymessage", "out_trade_no=" + order.getString("zh_orders") + "&total_fee=" + amount);
        } else if ("2".equals(type)) {
            JSONObject req = new JSONObject(true);
            for (String f : new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "sign" }) {
                // Every field except prepayid and timestamp is the fixed text "stub", and prepayid
                // is just the order number. WeChat Pay's app payment expects a prepayid issued by
                // its order API and a real signature, so this request does not stand for an actual
                // WeChat payment.
                req.put(f, f.equals("prepayid") ? order.getString("zh_orders") : "stub");
            }
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            obj.put("paymessage", req);
        } else {
            return fail("请选择支付方式");
        }
        into.add(order);
        return ok(obj, "3".equals(type) ? "支付成功" : "");
    }

    private JSONObject order(JSONArray list, JSONObject user, JSONObject shop) {
        String id = newOrderId();
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("zh_orders", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        order.put("uid", user.getString("id"));
        order.put("zh_shopid", shop.getString("id"));
        order.put("zh_name", shop.getString("zh_name"));
        order.put("shop_tel", shop.getString("zh_tel"));
        order.put("zh_order_type", "0");
        return order;
    }

    private void shopPage(HttpExchange ex, JSONObject shop) throws IOException {
        if (shop == null) {
            html(ex, "店铺不存在");
            return;
        }
        String id = shop.getString("id");
        html(ex, "<h3>" + shop.getString("zh_name") + "</h3><p>" + shop.getString("zh_address") + "</p><p>会员"
                + shop.getString("zh_discount") + "折 · 配送费" + shop.getString("fee") + "元</p>"
                + button("在线点单", "android_single_point.peisong('" + id + "','" + shop.getString("fee") + "')")
                + button("在线买单", "scavenging_pay.scavenging_pay('" + server.base + PAGES + "maidan/" + id + "')")
                + button("拨打电话", "android_single_point.tell('" + shop.getString("zh_tel") + "')")
                + button("全部评价(" + reviews(id).size() + ")", "android_single_point.AllComment('" + server.base + PAGES + "comments/" + id + "')"));
    }

    /** maidan/&lt;shop&gt;/&lt;user id&gt;/&lt;session key&gt;: amount, payment, then searchlist.gocheck. */
    private void billPage(HttpExchange ex) throws IOException {
        JSONObject shop = shop(tail(ex, 0));
        JSONObject user = server.area(AccountApi.class).signedIn(tail(ex, 1), tail(ex, 2));
        if (shop == null) {
            html(ex, "店铺不存在");
            return;
        }
        String id = shop.getString("id");
        String rate = user == null ? "1" : rate(user, shop).toPlainString();
        html(ex, "<h3>" + shop.getString("zh_name") + " 在线买单</h3><p>消费金额 <input id='m' type='number'></p>"
                + "<p><label><input type='radio' name='t' value='1' checked>支付宝</label><label><input type='radio' name='t' value='2'>微信</label>"
                + "<label><input type='radio' name='t' value='3'>余额</label></p><script>function go(){var m=+document.getElementById('m').value;"
                + "var p=Math.round(m*" + rate + "*100)/100;var t=document.querySelector('input[name=t]:checked').value;"
                + "searchlist.gocheck('" + shop.getString("zh_name") + "','" + id + "',String(p),t,String(m),String(Math.round((m-p)*100)/100),'" + id + "');}</script>"
                + button("确认买单", "go()"));
    }

    private static BigDecimal rate(JSONObject user, JSONObject shop) {
        return "1".equals(user.getString("member")) ? new BigDecimal(shop.getString("zh_discount")).divide(BigDecimal.TEN) : BigDecimal.ONE;
    }

    public JSONObject favourite(String uid, String shopId) {
        for (Object o : data.getJSONArray("favourites")) {
            JSONObject f = (JSONObject) o;
            if (f.getString("uid").equals(uid) && f.getString("zh_shop_id").equals(shopId)) {
                return f;
            }
        }
        return null;
    }

    private List<JSONObject> reviews(String shopId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray("reviews")) {
            if (((JSONObject) o).getString("zh_shopid").equals(shopId)) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static JSONObject dish(JSONObject shop, String id) {
        for (Object cate : shop == null ? new JSONArray() : shop.getJSONArray("menu")) {
            JSONObject dish = find(((JSONObject) cate).getJSONArray("son"), "id", id);
            if (dish != null) {
                return dish;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray list, String field, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(field).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONArray inCity(JSONArray list, String city) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            if (((JSONObject) o).getString("city").equals(city)) {
                out.add(o);
            }
        }
        return out;
    }

    /** A filter field that is missing, empty or "0" lets every shop through. */
    private static boolean matches(JSONObject shop, String field, StubServer.Req r) {
        String want = text(r.get(field));
        return want.isEmpty() || want.equals("0") || want.equals(shop.getString(field));
    }

    private static List<JSONObject> page(List<JSONObject> rows, String page) {
        int from = (Math.max(1, Integer.parseInt(text(page).isEmpty() ? "1" : page)) - 1) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<JSONObject>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static double[] coords(String lat, String lng) {
        try {
            double[] at = { Double.parseDouble(lat), Double.parseDouble(lng) };
            return at[0] == 0 && at[1] == 0 ? null : at;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres between a shop and a position (haversine), null without a position. */
    private static Double distance(JSONObject shop, double[] from) {
        if (from == null) {
            return null;
        }
        double la1 = Math.toRadians(from[0]), la2 = Math.toRadians(shop.getDoubleValue("lat"));
        double dLa = la2 - la1, dLo = Math.toRadians(shop.getDoubleValue("lng") - from[1]);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String esc(String text) {
        return text(text).replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String button(String label, String js) {
        return "<p><button onclick=\"" + js + "\">" + label + "</button></p>";
    }

    /** Part n of the path after the page's prefix (maidan/1/2/abc: 0 = "1"). */
    private static String tail(HttpExchange ex, int n) {
        String[] parts = ex.getRequestURI().getPath().substring(PAGES.length()).split("/");
        return parts.length > n + 1 ? parts[n + 1] : null;
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        StubServer.send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
