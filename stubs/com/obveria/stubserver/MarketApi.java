// Market area of the replacement server: categories, goods and their pages, favourite goods, cart prices, cart orders.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * data.categories {id, name}; data.goods {id, fid, zh_name, zh_price (member price), thPrice, yunfei,
 * gaozhiyuan, desc}; data.favourites {uid: [goods id]}; data.orders (cart orders, see yz_MarketOrder).
 * Members pay zh_price, others thPrice.
 */
public class MarketApi extends Area {

    private static final int PAGE = 10;

    @Override
    protected void register() {
        on("yz_Market_list", r -> {
            JSONArray list = new JSONArray();
            JSONObject my = new JSONObject(true);
            my.put("id", "my");
            my.put("name", "我的收藏");
            list.add(my);
            list.addAll(data.getJSONArray("categories"));
            return ok(list, "");
        });
        on("yz_MarketRight", r -> {
            JSONObject u = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if ("my".equals(r.get("fid")) ? favourite(u, g) : g.getString("fid").equals(r.get("fid"))) {
                    list.add(show(g, u));
                }
            }
            return ok(page(list, r.get("page")), "");
        });
        on("yz_Market_like", r -> {
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("zh_name").contains(String.valueOf(r.get("like")))) {
                    list.add(show(g, null));
                }
            }
            return ok(list, "");
        });
        on("user_collection", r -> {
            JSONObject u = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
            JSONObject g = goods(r.get("zh_shop_id"));
            if (u == null) {
                return fail("请先登录");
            } else if (g == null) {
                return fail("商品不存在");
            }
            JSONArray mine = favourites(u.getString("id"));
            if ("1".equals(r.get("type"))) {
                if (mine.contains(g.getString("id"))) {
                    return fail("您已收藏过该商品");
                }
                mine.add(g.getString("id"));
                return ok("", "收藏成功");
            }
            return mine.remove(g.getString("id")) ? ok("", "取消收藏成功") : fail("您未收藏该商品");
        });
        on("shopping", r -> {
            JSONObject u = server.area(AccountApi.class).byId(r.get("u_id"));
            JSONObject prices = new JSONObject(true);
            for (String id : String.valueOf(r.get("g_id")).split("-")) {
                JSONObject g = goods(id);
                if (g != null) {
                    prices.put(id, price(g, u).toPlainString());
                }
            }
            return ok(prices, "");
        });
        on("yz_MarketOrder", this::order);
        server.pages.put("/goods/", ex -> {
            String[] path = ex.getRequestURI().getPath().split("/");
            JSONObject g = goods(path[2]);
            if (g == null) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject u = server.area(AccountApi.class).byId(path.length > 3 ? path[3] : "0");
            String html = "<html><head><meta charset='utf-8'><script>"
                    + "function show(i){for(var k=0;k<3;k++)document.getElementById('s'+k).style.display=k==i?'block':'none';}"
                    + "function tab(i){show(i);if(window.android)android.xiangqing(''+i);}"
                    + "function aaa(t){tab({aaa:0,bbb:1,ccc:2}[t]);}</script></head><body>"
                    + "<p><a onclick='tab(0)'>商品</a> | <a onclick='tab(1)'>评价</a> | <a onclick='tab(2)'>详情</a></p>"
                    + "<div id='s0'><h3>" + g.getString("zh_name") + "</h3><p>会员价 ¥" + g.getString("zh_price")
                    + " 原价 ¥" + g.getString("thPrice") + "</p><p>你的价格 ¥" + price(g, u) + "</p>"
                    + (u != null && "1".equals(u.getString("member")) ? ""
                            : "<button onclick=\"android.chengweihuiyuan('1')\">成为会员</button>")
                    + "</div><div id='s1' style='display:none'><p>暂无评价</p>"
                    + "<button onclick='android.seckill_goods(location.href)'>全部评价</button></div>"
                    + "<div id='s2' style='display:none'><p>" + g.getString("desc") + "</p></div></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        placeholderImages("/img/goods/", 120, 120);
    }

    /** Places a cart order: prices from the store, freight as sent; balance (3) pays at once. */
    private JSONObject order(StubServer.Req r) {
        JSONObject u = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
        if (u == null) {
            return fail("请先登录");
        }
        String uid = u.getString("id");
        String type = String.valueOf(r.get("type"));
        JSONArray sent = JSON.parseArray(r.get("goods"));
        if (sent == null || sent.isEmpty()) {
            return fail("请选择商品");
        } else if (server.area(AddressApi.class).find(uid, r.get("zh_addressid")) == null) {
            return fail("请选择收货地址");
        } else if (!type.matches("[1-4]")) {
            return fail("请选择支付方式");
        }
        BigDecimal freight = new BigDecimal(r.get("zh_money"));
        BigDecimal total = freight;
        int count = 0;
        JSONArray lines = new JSONArray();
        for (Object o : sent) {
            JSONObject line = (JSONObject) o;
            JSONObject g = goods(line.getString("zh_goodid"));
            int num = line.getIntValue("zh_num");
            if (g == null || num <= 0) {
                return fail("商品不存在或数量有误");
            }
            BigDecimal price = price(g, u);
            total = total.add(price.multiply(BigDecimal.valueOf(num)));
            count += num;
            JSONObject stored = new JSONObject(true);
            stored.put("zh_goodid", g.getString("id"));
            stored.put("zh_name", g.getString("zh_name"));
            stored.put("zh_num", num);
            stored.put("zh_price", price.toPlainString());
            lines.add(stored);
        }
        boolean paid = type.equals("3");
        if (paid) {
            BigDecimal balance = new BigDecimal(u.getString("zh_money"));
            if (balance.compareTo(total) < 0) {
                return fail("余额不足");
            }
            u.put("zh_money", balance.subtract(total).setScale(2).toPlainString());
        }
        JSONArray orders = orders();
        String id = newOrderId();
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("uid", uid);
        order.put("zh_orders", no);
        order.put("zh_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        order.put("zh_order_type", paid ? "1" : "0");
        order.put("cc", paid ? "已支付" : type.equals("4") ? "货到付款" : "待支付");
        order.put("pay_type", type);
        order.put("goods", lines);
        order.put("zh_num", String.valueOf(count));
        order.put("zh_moneys", total.setScale(2).toPlainString());
        order.put("zh_money", freight.setScale(2).toPlainString());
        for (String f : new String[] { "zh_address", "zh_addressid", "zh_deliverytime", "zh_desc", "zh_tel", "cityid" }) {
            order.put(f, r.get(f));
        }
        orders.add(order);
        JSONObject obj = new JSONObject(true);
        obj.put("id", id);
        obj.put("zh_orders", no);
        if (type.equals("1")) {
            // The Alipay pay string here holds only the order number and the total, with no
            // merchant signature, whereas the Alipay app SDK expects an order string signed by the
            // merchant.
            obj.put("paymessage", "out_trade_no=" + no + "&total_fee=" + order.getString("zh_moneys"));
        } else if (type.equals("2")) {
            JSONObject wx = new JSONObject(true);
            // Every WeChat app-pay field except prepayid is left empty, and prepayid is the order
            // number. WeChat Pay instead issues the prepay id from its own order call, expects
            // package to be Sign=WXPay, and checks sign against the other fields.
            for (String f : new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "sign", "timestamp" }) {
                wx.put(f, f.equals("prepayid") ? no : "");
            }
            obj.put("paymessage", wx.toJSONString());
        }
        return ok(obj, "下单成功");
    }

    /** One page (1-based) of a list. */
    static JSONArray page(JSONArray list, String page) {
        int from = Math.min(list.size(), (Integer.parseInt(page) - 1) * PAGE);
        return new JSONArray(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private JSONObject goods(String id) {
        for (Object o : data.getJSONArray("goods")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The user's favourite goods ids. */
    public JSONArray favourites(String uid) {
        JSONObject all = data.getJSONObject("favourites");
        if (!all.containsKey(uid)) {
            all.put(uid, new JSONArray());
        }
        return all.getJSONArray(uid);
    }

    /** The cart orders placed so far (for other areas' order endpoints too). */
    public JSONArray orders() {
        return data.getJSONArray("orders");
    }

    private boolean favourite(JSONObject u, JSONObject g) {
        return u != null && favourites(u.getString("id")).contains(g.getString("id"));
    }

    private static BigDecimal price(JSONObject g, JSONObject u) {
        return new BigDecimal(u != null && "1".equals(u.getString("member")) ? g.getString("zh_price") : g.getString("thPrice"));
    }

    /** A goods as the lists show it to this user (null: no user). */
    JSONObject show(JSONObject g, JSONObject u) {
        JSONObject item = new JSONObject(true);
        for (String f : new String[] { "id", "zh_name", "zh_price", "thPrice", "yunfei", "gaozhiyuan" }) {
            item.put(f, g.get(f));
        }
        item.put("zh_pic", server.base + "/img/goods/" + g.getString("id") + ".png");
        item.put("url", server.base + "/goods/" + g.getString("id"));
        item.put("otype", favourite(u, g) ? "1" : "0");
        return item;
    }
}
