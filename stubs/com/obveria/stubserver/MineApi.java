// "Mine" area of the replacement server: my market orders and bookings, paying and reviewing them, wallet, withdrawals, feedback, articles and the account pages.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;


/**
 * Market orders are MarketApi's data.orders, bookings and bills ShopApi's data.bookings / data.bills,
 * shop reviews ShopApi's data.reviews, users and their balance (zh_money) AccountApi's. Kept here:
 * goods reviews, withdrawals, feedback, financial products and purchases, rebates, messages, articles.
 */
public class MineApi extends Area {

    static final String PAGES = "/action/";
    /** Market order tab code to the order states it shows ("0" and others: all). */
    private static final Map<String, List<String>> MARKET_TABS = Map.of("1", List.of("0"), "3", List.of("1", "8"),
            "4", List.of("2", "3"), "5", List.of("7"));
    /** Booking tab code to its states ("0": all; "2" also needs comment "0"). */
    private static final Map<String, List<String>> BOOKING_TABS = Map.of("1", List.of("0", "1", "2"), "2", List.of("3"),
            "3", List.of("4", "5"));
    private static final String[] BOOKING_STATES = { "待支付", "已支付", "商家已确认", "已完成", "退款中", "退款完成" };

    @Override
    protected void register() {
        on("mYMarketOrder", this::marketOrders);
        on("evaluation_order_goods", r -> {
            JSONObject order = find(orders(), "id", r.get("zh_order"));
            if (order == null) {
                return fail("订单不存在");
            }
            JSONArray goods = new JSONArray();
            for (Object o : order.getJSONArray("goods")) {
                JSONObject g = new JSONObject(true);
                g.put("id", ((JSONObject) o).getString("zh_goodid"));
                g.put("zh_name", ((JSONObject) o).getString("zh_name"));
                g.put("zh_order", order.getString("id"));
                goods.add(g);
            }
            return ok(obj("obj", goods), "");
        });
        on("evaluation_goods", this::goodsReview);
        on("balancePaid", r -> payFromBalance(r, r.get("orderId"), orders(), bookings()));
        on("playbalancePaid", r -> payFromBalance(r, r.get("orderid"), bookings()));
        on("addPingMoney", this::payRequest);
        on("myOrder", this::myBookings);
        on("zh_userOrder", this::bookingReview);
        on("myMoney", r -> {
            JSONObject u = user(r.get("id"), r.get("session_key"));
            if (u == null) {
                return fail("请先登录");
            }
            JSONObject list = obj("zh_money", u.getString("zh_money"));
            list.put("zh_inargel", u.getString("zh_inargel"));
            JSONObject obj = obj("list", list);
            obj.put("money", data.getJSONObject("ratio"));
            return ok(obj, "");
        });
        on("zh_user_enjoy", this::withdraw);
        on("addUfeed", r -> {
            String text = String.valueOf(r.get("feed_desc")).trim();
            if (r.get("feed_desc") == null || text.isEmpty()) {
                return fail("请输入反馈内容");
            }
            JSONObject u = user(r.get("uid"), r.get("session_key"));
            JSONObject feedback = obj("uid", u == null ? "0" : u.getString("id"));
            feedback.put("type", r.get("type"));
            feedback.put("feed_desc", text);
            feedback.put("time", now());
            data.getJSONArray("feedback").add(feedback);
            return ok("", "提交成功，感谢您的反馈");
        });
        on("lifeTime", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : list("articles")) {
                JSONObject row = obj("title", a.getString("title"));
                row.put("pic", server.base + "/img/article/" + a.getString("id") + ".png");
                row.put("news_url", server.base + PAGES + "Ac_base/article/" + a.getString("id"));
                list.add(row);
            }
            return ok(MarketApi.page(list, r.get("page")), "");
        });
        on("markeMoneyMy", this::buyProduct);
        on("delMarkeMoneyMy", r -> {
            JSONObject u = user(r.get("id"), r.get("session_key"));
            JSONObject p = find(list("purchases"), "id", r.get("lid"));
            if (u == null) {
                return fail("请先登录");
            } else if (p == null || !p.getString("uid").equals(u.getString("id"))) {
                return fail("订单不存在");
            } else if (!"0".equals(p.getString("status"))) {
                return fail("订单已支付");
            }
            list("purchases").remove(p);
            return ok("", "订单已取消");
        });
        pages();
    }

    private JSONObject marketOrders(StubServer.Req r) {
        JSONObject u = user(r.get("id"), r.get("session_key"));
        if (u == null) {
            return fail("请先登录");
        }
        if ("2".equals(r.get("cat_type"))) {
            JSONObject order = mine(orders(), u, r.get("yid"));
            if (order == null) {
                return fail("订单不存在");
            } else if (!"3".equals(order.getString("zh_order_type"))) {
                return fail("该订单不能确认收货");
            }
            order.put("zh_order_type", "7");
            order.put("cc", "已完成");
            return ok("", "已确认收货");
        }
        List<String> states = MARKET_TABS.get(r.get("type"));
        JSONArray list = new JSONArray();
        for (JSONObject o : newestFirst(orders(), u)) {
            if (states == null || states.contains(o.getString("zh_order_type"))) {
                JSONObject row = new JSONObject(true);
                for (String f : new String[] { "id", "zh_orders", "zh_time", "cc", "zh_num", "zh_moneys", "zh_money", "zh_order_type" }) {
                    row.put(f, o.getString(f));
                }
                row.put("lefturl", server.base + PAGES + "Ac_order/market/" + o.getString("id"));
                row.put("righturl", server.base + PAGES + "Ac_order/market/" + o.getString("id") + "/goods");
                list.add(row);
            }
        }
        return ok(MarketApi.page(list, r.get("page")), "");
    }

    private JSONObject myBookings(StubServer.Req r) {
        JSONObject u = user(r.get("id"), r.get("session_key"));
        if (u == null) {
            return fail("请先登录");
        }
        if ("1".equals(r.get("cat_type"))) {
            JSONObject booking = mine(bookings(), u, r.get("orderid"));
            if (booking == null) {
                return fail("订单不存在");
            } else if (!"0".equals(booking.getString("zh_order_type"))) {
                return fail("已支付，请联系商家取消");
            }
            bookings().remove(booking);
            return ok("", "预订已取消");
        }
        List<String> states = BOOKING_TABS.get(r.get("type"));
        JSONArray list = new JSONArray();
        for (JSONObject b : newestFirst(bookings(), u)) {
            String state = b.getString("zh_order_type");
            if (states == null || states.contains(state) && (!"2".equals(r.get("type")) || "0".equals(b.getString("comment")))) {
                JSONObject row = new JSONObject(true);
                for (String f : new String[] { "id", "zh_orders", "zh_name", "zh_time", "mun", "allprice", "zh_order_type",
                        "zh_shopid", "comment", "shop_tel" }) {
                    row.put(f, b.getString(f));
                }
                row.put("cc", BOOKING_STATES[Integer.parseInt(state)]);
                row.put("url", server.base + PAGES + "Ac_order/booking/" + b.getString("id"));
                list.add(row);
            }
        }
        return ok(MarketApi.page(list, r.get("page")), "");
    }

    /** Pays the user's unpaid order with this id, from the first store holding it, out of the stored balance. */
    @SafeVarargs
    private final JSONObject payFromBalance(StubServer.Req r, String id, List<JSONObject>... stores) {
        JSONObject u = user(r.get("id"), r.get("session_key"));
        if (u == null) {
            return fail("请先登录");
        }
        for (List<JSONObject> store : stores) {
            JSONObject order = mine(store, u, id);
            if (order == null) {
                continue;
            } else if (!"0".equals(order.getString("zh_order_type"))) {
                return fail("该订单已支付");
            }
            boolean market = store == orders();
            BigDecimal amount = new BigDecimal(order.getString(market ? "zh_moneys" : "allprice"));
            BigDecimal balance = new BigDecimal(u.getString("zh_money"));
            if (balance.compareTo(amount) < 0) {
                return fail("余额不足");
            }
            u.put("zh_money", money(balance.subtract(amount)));
            order.put("zh_order_type", "1");
            order.put(market ? "pay_type" : "zh_type", "3");
            if (market) {
                order.put("cc", "已支付");
            }
            return ok("", "支付成功");
        }
        return fail("订单不存在");
    }

    /** Alipay (1) / WeChat (2) for an unpaid market order (type 1) or booking (type 2): a pay request, the order stays unpaid. */
    private JSONObject payRequest(StubServer.Req r) {
        JSONObject u = user(r.get("id"), r.get("session_key"));
        JSONObject order = u == null ? null : mine("1".equals(r.get("type")) ? orders() : bookings(), u, r.get("orderid"));
        String payType = r.get("pay_type");
        if (u == null) {
            return fail("请先登录");
        } else if (order == null) {
            return fail("订单不存在");
        } else if (!"0".equals(order.getString("zh_order_type"))) {
            return fail("该订单已支付");
        } else if (!"1".equals(payType) && !"2".equals(payType)) {
            return fail("请选择支付方式");
        }
        String no = order.getString("zh_orders");
        String amount = order.getString("1".equals(r.get("type")) ? "zh_moneys" : "allprice");
        if ("1".equals(payType)) {
            // As in MarketApi, this Alipay string carries no merchant signature, though the Alipay
            // app SDK expects a signed order string.
            return ok(obj("paymessage", "out_trade_no=" + no + "&total_fee=" + amount), "");
        }
        JSONObject req = new JSONObject(true);
        // These fields are filled with the literal word stub, and prepayid is the order number.
        // WeChat Pay expects a prepay id that it issued itself and a sign computed over the other
        // fields.
        for (String f : new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "sign" }) {
            req.put(f, f.equals("prepayid") ? no : "stub");
        }
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(obj("paymessage", req), "");
    }

    private JSONObject goodsReview(StubServer.Req r) {
        JSONObject u = server.area(AccountApi.class).byId(r.get("appraise_uid"));
        JSONObject order = u == null ? null : mine(orders(), u, r.get("appraise_oid"));
        int star = Integer.parseInt(r.get("appraise_star"));
        if (order == null) {
            return fail("订单不存在");
        } else if (!"7".equals(order.getString("zh_order_type"))) {
            return fail("订单完成后才能评价");
        } else if (find(rows(order.getJSONArray("goods")), "zh_goodid", r.get("appraise_sid")) == null) {
            return fail("该订单没有这件商品");
        } else if (star < 1 || star > 5) {
            return fail("请选择星级");
        } else if (r.get("appraise_text") == null || r.get("appraise_text").trim().isEmpty()) {
            return fail("请输入评价内容");
        }
        for (JSONObject review : list("goods_reviews")) {
            if (review.getString("oid").equals(order.getString("id")) && review.getString("sid").equals(r.get("appraise_sid"))) {
                return fail("您已评价过该商品");
            }
        }
        JSONObject review = obj("uid", u.getString("id"));
        review.put("oid", order.getString("id"));
        review.put("sid", r.get("appraise_sid"));
        review.put("star", star);
        review.put("text", r.get("appraise_text"));
        review.put("time", now());
        data.getJSONArray("goods_reviews").add(review);
        return ok("", "评价成功");
    }

    private JSONObject bookingReview(StubServer.Req r) {
        JSONObject u = user(r.get("id"), r.get("session_key"));
        JSONObject booking = u == null ? null : mine(bookings(), u, r.get("orderid"));
        if (u == null) {
            return fail("请先登录");
        } else if (booking == null) {
            return fail("订单不存在");
        } else if (!"3".equals(booking.getString("zh_order_type")) || !"0".equals(booking.getString("comment"))) {
            return fail("该订单不能评价");
        } else if (!String.valueOf(r.get("zh_num")).matches("[1-5](\\.\\d+)?")) {
            return fail("请选择星级");
        } else if (r.get("zh_desc") == null || r.get("zh_desc").trim().isEmpty()) {
            return fail("请输入评论内容");
        }
        JSONObject review = obj("zh_shopid", booking.getString("zh_shopid"));
        review.put("zh_name", r.get("zh_name"));
        review.put("zh_num", r.get("zh_num"));
        review.put("zh_desc", r.get("zh_desc"));
        server.area(ShopApi.class).list("reviews").add(review);
        booking.put("comment", "1");
        return ok("", "评价成功");
    }

    private JSONObject withdraw(StubServer.Req r) {
        JSONObject u = user(r.get("id"), r.get("session_key"));
        int amount;
        try {
            amount = Integer.parseInt(r.get("money"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (u == null) {
            return fail("请先登录");
        } else if (amount < 100) {
            return fail("提现金额不能少于100");
        } else if (new BigDecimal(u.getString("zh_money")).compareTo(BigDecimal.valueOf(amount)) < 0) {
            return fail("余额不足");
        }
        u.put("zh_money", money(new BigDecimal(u.getString("zh_money")).subtract(BigDecimal.valueOf(amount))));
        JSONObject w = obj("uid", u.getString("id"));
        w.put("money", money(BigDecimal.valueOf(amount)));
        w.put("card", r.get("one"));
        w.put("name", r.get("two"));
        w.put("bank", r.get("three"));
        w.put("tel", r.get("tel"));
        w.put("status", "审核中");
        w.put("time", now());
        data.getJSONArray("withdrawals").add(w);
        return ok("", "提现申请已提交，请等待审核");
    }

    /** A financial product bought: balance (3) pays at once, Alipay / WeChat leave it unpaid; the answer is a Ping++ style charge. */
    private JSONObject buyProduct(StubServer.Req r) {
        JSONObject u = user(r.get("zh_uid"), r.get("session_key"));
        JSONObject product = find(list("products"), "id", r.get("zh_marketid"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("zh_money"));
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        BigDecimal balance = u == null ? BigDecimal.ZERO : new BigDecimal(u.getString("zh_money"));
        boolean fromBalance = "3".equals(r.get("zh_type"));
        if (u == null) {
            return fail("请先登录");
        } else if (product == null) {
            return fail("理财产品不存在");
        } else if (amount.compareTo(product.getBigDecimal("min")) < 0) {
            return fail(product.getString("min") + "元起购");
        } else if (fromBalance && balance.compareTo(amount) < 0) {
            return fail("余额不足");
        }
        if (fromBalance) {
            u.put("zh_money", money(balance.subtract(amount)));
        }
        JSONObject p = obj("id", newOrderId());
        p.put("uid", u.getString("id"));
        p.put("product", product.getString("id"));
        p.put("money", money(amount));
        for (String f : new String[] { "zh_name", "zh_tel", "zh_card", "zh_type" }) {
            p.put(f, r.get(f));
        }
        p.put("status", fromBalance ? "1" : "0");
        p.put("time", now());
        data.getJSONArray("purchases").add(p);
        // A Ping++ charge also carries a credential field, which the Ping++ client SDK reads to
        // start the Alipay or WeChat payment; this object has none. Its amount is in cents, as in
        // Ping++, so 12.50 becomes 1250.
        JSONObject charge = obj("id", "ch_" + p.getString("id"));
        charge.put("object", "charge");
        charge.put("order_no", p.getString("id"));
        charge.put("amount", amount.movePointRight(2).intValue());
        charge.put("channel", fromBalance ? "balance" : "1".equals(r.get("zh_type")) ? "alipay" : "wx");
        charge.put("paid", fromBalance);
        charge.put("metadata", obj("orderid", p.getString("id")));
        return ok(obj("ping", charge.toJSONString()), "");
    }

    private void pages() {
        server.pages.put(PAGES + "Ac_order/market/", ex -> {
            String[] path = tail(ex, "Ac_order/market/");
            JSONObject o = find(orders(), "id", path[0]);
            if (o == null) {
                html(ex, "订单", "订单不存在");
            } else if (path.length > 1) {
                StringBuilder goods = new StringBuilder();
                for (Object line : o.getJSONArray("goods")) {
                    String id = ((JSONObject) line).getString("zh_goodid");
                    goods.append("<p><img src='").append(server.base).append("/img/goods/").append(id).append(".png' width='60'> <a href='")
                            .append(server.base).append("/goods/").append(id).append("'>").append(((JSONObject) line).getString("zh_name"))
                            .append("</a></p>");
                }
                html(ex, "商品详情", goods.toString());
            } else {
                html(ex, "订单详情", marketOrderPage(o));
            }
        });
        server.pages.put(PAGES + "Ac_order/booking/", ex -> {
            JSONObject b = find(bookings(), "id", tail(ex, "Ac_order/booking/")[0]);
            StringBuilder body = new StringBuilder();
            if (b != null) {
                body.append("<p>").append(b.getString("zh_name")).append("</p><p>订单号 ").append(b.getString("zh_orders"))
                        .append("</p><p>").append(BOOKING_STATES[b.getIntValue("zh_order_type")]).append("</p><p>时间 ")
                        .append(b.getString("zh_time")).append(" · ").append(b.getString("zh_num")).append("人</p>");
                for (Object g : b.getJSONArray("goods")) {
                    JSONObject line = (JSONObject) g;
                    body.append("<p>").append(line.getString("goodsName")).append(" ×").append(line.getString("goodsMun")).append("</p>");
                }
                body.append("<p>合计 ￥").append(b.getString("allprice")).append("</p>");
            }
            html(ex, "预订详情", b == null ? "订单不存在" : body.toString());
        });
        server.pages.put(PAGES + "Ac_user/rebate/", ex -> {
            JSONObject u = signedInPage(ex, "Ac_user/rebate/");
            StringBuilder body = new StringBuilder();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject rebate : list("rebates")) {
                if (u != null && rebate.getString("uid").equals(u.getString("id"))) {
                    total = total.add(rebate.getBigDecimal("money"));
                    body.append("<p>").append(rebate.getString("time")).append(" 好友 ").append(rebate.getString("from"))
                            .append(" 消费返利 ￥").append(rebate.getString("money")).append("</p>");
                }
            }
            html(ex, "我的返利", u == null ? "请先登录" : "<h3>累计返利 ￥" + money(total) + "</h3>" + body);
        });
        server.pages.put(PAGES + "Ac_user/finance/", ex -> {
            JSONObject u = signedInPage(ex, "Ac_user/finance/");
            StringBuilder body = new StringBuilder();
            for (JSONObject p : list("purchases")) {
                if (u != null && p.getString("uid").equals(u.getString("id"))) {
                    body.append("<p>").append(find(list("products"), "id", p.getString("product")).getString("name")).append(" ￥")
                            .append(p.getString("money")).append(" ").append("1".equals(p.getString("status")) ? "持有中" : "待支付").append("</p>");
                }
            }
            html(ex, "我的理财", u == null ? "请先登录" : body.length() == 0 ? "暂无理财" : body.toString());
        });
        server.pages.put(PAGES + "Ac_user/statement/", ex -> {
            JSONObject u = signedInPage(ex, "Ac_user/statement/");
            html(ex, "收支明细", u == null ? "请先登录" : "<h3>余额 ￥" + u.getString("zh_money") + "</h3>" + statement(u));
        });
        server.pages.put(PAGES + "Ac_user/recharge/", ex -> {
            JSONObject u = server.area(AccountApi.class).byId(tail(ex, "Ac_user/recharge/")[0]);
            html(ex, "余额充值", u == null ? "请先登录" : "<p>当前余额 ￥" + u.getString("zh_money") + "</p>"
                    + "<p>充值金额 <input id='m' type='number'></p><p><label><input type='radio' name='t' value='1' checked>支付宝</label>"
                    + "<label><input type='radio' name='t' value='2'>微信</label></p><script>function go(){var t=document.querySelector('input[name=t]:checked').value;"
                    + "searchlist.gorecharge('" + u.getString("id") + "',document.getElementById('m').value,'recharge','R'+Date.now(),t);}</script>"
                    + "<p><button onclick='go()'>立即充值</button></p>");
        });
        server.pages.put(PAGES + "Ac_base/messages", ex -> {
            StringBuilder body = new StringBuilder();
            for (JSONObject m : list("messages")) {
                body.append("<p><b>").append(m.getString("title")).append("</b> ").append(m.getString("time")).append("<br>")
                        .append(m.getString("body")).append("</p>");
            }
            html(ex, "消息", body.toString());
        });
        server.pages.put(PAGES + "Ac_base/about", ex -> html(ex, "关于我们", "<p>" + data.getString("about") + "</p>"));
        server.pages.put(PAGES + "Ac_base/article/", ex -> {
            JSONObject a = find(list("articles"), "id", tail(ex, "Ac_base/article/")[0]);
            html(ex, a == null ? "养生课堂" : a.getString("title"), a == null ? "文章不存在"
                    : "<img src='" + server.base + "/img/article/" + a.getString("id") + ".png' width='100%'><p>" + a.getString("body") + "</p>");
        });
        server.pages.put(PAGES + "Ac_money/product", ex -> {
            String path = ex.getRequestURI().getPath();
            StringBuilder body = new StringBuilder();
            for (JSONObject p : list("products")) {
                String url = server.base + PAGES + "Ac_money/product/" + p.getString("id");
                if (path.endsWith("/" + p.getString("id"))) {
                    body.append("<h3>").append(p.getString("name")).append("</h3><p>");
                } else if (!path.contains("product/")) {
                    body.append("<p><a onclick=\"android.financial('").append(url).append("','").append(p.getString("id"))
                            .append("','").append(p.getString("min")).append("')\">").append(p.getString("name")).append("</a>");
                } else {
                    continue;
                }
                body.append(" 年化").append(p.getString("rate")).append("% · ").append(p.getString("days")).append("天 · ")
                        .append(p.getString("min")).append("元起购</p>");
            }
            html(ex, "理财产品", body.toString());
        });
        placeholderImages("/img/article/", 160, 100);
    }

    private String marketOrderPage(JSONObject o) throws IOException {
        StringBuilder body = new StringBuilder("<p>订单号 " + o.getString("zh_orders") + "</p><p>" + o.getString("cc")
                + " · 下单时间 " + o.getString("zh_time") + "</p><p>" + o.getString("zh_address") + "</p>");
        JSONArray again = new JSONArray();
        JSONObject market = server.area(MarketApi.class).data;
        for (Object line : o.getJSONArray("goods")) {
            JSONObject l = (JSONObject) line;
            JSONObject g = find(rows(market.getJSONArray("goods")), "id", l.getString("zh_goodid"));
            body.append("<p>").append(l.getString("zh_name")).append(" ×").append(l.getString("zh_num")).append(" ￥")
                    .append(l.getString("zh_price")).append("</p>");
            if (g != null) {
                JSONObject item = obj("g_id", g.getString("id"));
                item.put("zh_name", g.getString("zh_name"));
                item.put("zh_pic", server.base + "/img/goods/" + g.getString("id") + ".png");
                item.put("zh_price", l.getDoubleValue("zh_price"));
                item.put("yunfei", g.getDoubleValue("yunfei"));
                item.put("gaozhiyuan", g.getDoubleValue("gaozhiyuan"));
                item.put("url", server.base + "/goods/" + g.getString("id"));
                item.put("count", 1);
                again.add(item);
            }
        }
        body.append("<p>运费 ￥").append(o.getString("zh_money")).append(" · 合计 ￥").append(o.getString("zh_moneys")).append("</p>");
        if (!again.isEmpty()) {
            body.append("<p><button onclick=\"android.financial('").append(URLEncoder.encode(again.toJSONString(), "UTF-8"))
                    .append("')\">再次购买</button></p>");
        }
        return body.toString();
    }

    private String statement(JSONObject u) {
        StringBuilder rows = new StringBuilder();
        for (JSONObject o : newestFirst(orders(), u)) {
            if ("3".equals(o.getString("pay_type")) && !"0".equals(o.getString("zh_order_type"))) {
                rows.append(row(o.getString("zh_time"), "超市订单 " + o.getString("zh_orders"), o.getString("zh_moneys")));
            }
        }
        for (JSONObject b : newestFirst(bookings(), u)) {
            if ("3".equals(b.getString("zh_type")) && !"0".equals(b.getString("zh_order_type"))) {
                rows.append(row("", b.getString("zh_name") + " 预订 " + b.getString("zh_orders"), b.getString("allprice")));
            }
        }
        for (JSONObject b : newestFirst(rows(server.area(ShopApi.class).list("bills")), u)) {
            if ("3".equals(b.getString("pay_type")) && "1".equals(b.getString("zh_order_type"))) {
                rows.append(row("", b.getString("zh_name") + " 买单", b.getString("zongji")));
            }
        }
        for (JSONObject w : list("withdrawals")) {
            if (w.getString("uid").equals(u.getString("id"))) {
                rows.append(row(w.getString("time"), "提现 " + w.getString("status"), w.getString("money")));
            }
        }
        for (JSONObject p : list("purchases")) {
            if (p.getString("uid").equals(u.getString("id")) && "3".equals(p.getString("zh_type"))) {
                rows.append(row(p.getString("time"), "购买理财", p.getString("money")));
            }
        }
        return rows.length() == 0 ? "暂无明细" : rows.toString();
    }

    private static String row(String time, String what, String amount) {
        return "<p>" + time + " " + what + " <b>-￥" + amount + "</b></p>";
    }

    /** The user of a page path &lt;prefix&gt;&lt;user id&gt;/&lt;session key&gt;, or null. */
    private JSONObject signedInPage(HttpExchange ex, String prefix) {
        String[] path = tail(ex, prefix);
        return path.length < 2 ? null : user(path[0], path[1]);
    }

    private JSONObject user(String id, String sessionKey) {
        return server.area(AccountApi.class).signedIn(id, sessionKey);
    }

    public List<JSONObject> orders() {
        return rows(server.area(MarketApi.class).orders());
    }

    public List<JSONObject> bookings() {
        return rows(server.area(ShopApi.class).list("bookings"));
    }

    public List<JSONObject> list(String name) {
        return rows(data.getJSONArray(name));
    }

    /** The user's order with this id in the list, or null. */
    private static JSONObject mine(List<JSONObject> list, JSONObject u, String id) {
        JSONObject o = find(list, "id", id);
        return o != null && u.getString("id").equals(o.getString("uid")) ? o : null;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list, JSONObject u) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            if (u.getString("id").equals(o.getString("uid"))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed());
        return mine;
    }

    private static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject o : list) {
            if (o.getString(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(JSONArray array) {
        return (List<JSONObject>) (List<?>) array;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject obj = new JSONObject(true);
        obj.put(key, value);
        return obj;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String[] tail(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(PAGES.length() + prefix.length()).split("/");
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        StubServer.send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'><title>" + title + "</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
