// Promotions area of the replacement server: flash sales, VIP membership, bargains, points mall and top-ups.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Money and points live on the account area's users (zh_money, zh_inargel, member, member_end_time):
 * balance payments (pay_type 3) really pay from zh_money; Alipay (1) and WeChat (2) leave the order
 * unpaid (status "0") and answer a paymessage for the pay SDK. balance_recharge_pay: money_all is a
 * plan id of "plans" (membership, the page's fee is not trusted) or "recharge" (a top-up of card_id
 * yuan); money_arrived is the page's order number. Flash-sale orders go into MarketApi.orders();
 * points turn into balance at the ratio myMoney reports (MineApi's "ratio").
 */
public class PromoApi extends Area {

    private static final int PAGE = 10;

    @Override
    protected void register() {
        on("seckill_list", r -> {
            JSONObject obj = new JSONObject();
            obj.put("list", data.getJSONArray("slots"));
            return ok(obj, "");
        });
        on("seckill_goods_list", r -> {
            List<JSONObject> goods = new ArrayList<JSONObject>();
            for (JSONObject g : list("seckill_goods")) {
                if (g.getString("slot").equals(r.get("seckill_screenings"))) {
                    JSONObject item = (JSONObject) g.clone();
                    item.put("url", server.base + "/action/Ac_seckill/goods/" + g.getString("id"));
                    goods.add(item);
                }
            }
            JSONObject obj = new JSONObject();
            obj.put("seckill_goods_list", page(goods, r.get("page")));
            return obj.getJSONArray("seckill_goods_list").isEmpty() ? fail("没有更多了", obj) : ok(obj, "");
        });
        on("choice_pay", r -> {
            JSONObject g = find("seckill_goods", "id", r.get("goods_id"));
            String refused = refuseSeckill(g);
            if (refused != null) {
                return fail(refused);
            }
            JSONObject obj = new JSONObject();
            obj.put("title", g.getString("zh_name"));
            obj.put("price", g.getString("zh_price"));
            obj.put("num", "1");
            obj.put("freight", g.getString("freight"));
            return ok(obj, "");
        });
        on("seckill_order", this::seckillOrder);
        on("balance_recharge_pay", r -> {
            JSONObject u = user(r.get("user_id"), r.get("session_key"));
            if (u == null) {
                return fail("请先登录");
            }
            if ("recharge".equals(r.get("money_all"))) {
                return recharge(u, r.get("card_id"), r.get("pay_type"), r.get("money_arrived"));
            }
            return payMember(u, find("plans", "id", r.get("money_all")), r.get("pay_type"), r.get("money_arrived"));
        });
        on("pass_member_pay", r -> {
            JSONObject u = user(r.get("user_id"), r.get("session_key"));
            return u == null ? fail("请先登录") : payMember(u, list("plans").get(0), r.get("zh_type"), null);
        });
        on("myRecharge", r -> {
            JSONObject u = user(r.get("id"), r.get("session_key"));
            if (u == null) {
                return fail("请先登录");
            }
            JSONObject answer = recharge(u, r.get("money"), r.get("zh_type"), null);
            if ("200".equals(answer.getString("code"))) {
                JSONObject p = last("payments");
                JSONObject charge = new JSONObject(true);
                charge.put("id", "ch_" + p.getString("order_no"));
                charge.put("object", "charge");
                charge.put("channel", "1".equals(p.getString("pay_type")) ? "alipay" : "wx");
                charge.put("order_no", p.getString("order_no"));
                charge.put("amount", new BigDecimal(p.getString("amount")).movePointRight(2).intValue());
                charge.put("paid", false);
                charge.put("metadata", obj("orderid", p.getString("order_no")));
                answer.put("obj", obj("ping", charge.toJSONString()));
            }
            return answer;
        });
        on("kanjia_pay", r -> {
            JSONObject u = user(r.get("user_id"), r.get("session_key"));
            JSONObject order = find("kanjia_orders", "order_id", r.get("taocan_order"));
            String type = r.get("zh_type");
            if (u == null) {
                return fail("请先登录");
            } else if (order == null || !order.getString("u_id").equals(u.getString("id"))) {
                return fail("砍价订单不存在");
            } else if ("1".equals(order.getString("status"))) {
                return fail("该订单已支付");
            } else if (!"1".equals(type) && !"2".equals(type)) {
                return fail("请选择支付方式");
            }
            order.put("pay_type", type);
            JSONObject g = find("kanjia_goods", "id", order.getString("goods_id"));
            return ok(paymessage(type, order.getString("order_id"), new BigDecimal(order.getString("price")),
                    g.getString("name")), "");
        });
        on("yz_integral", r -> {
            List<JSONObject> gifts = new ArrayList<JSONObject>();
            for (JSONObject g : list("gifts")) {
                JSONObject item = (JSONObject) g.clone();
                item.put("url", server.base + "/action/Ac_integral/gift/" + g.getString("id"));
                gifts.add(item);
            }
            return ok(page(gifts, r.get("page")), "");
        });
        on("add_integral", this::exchange);
        on("integrallit", r -> {
            JSONObject u = user(r.get("id"), r.get("session_key"));
            if (u == null) {
                return fail("请先登录");
            }
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject e : list("exchanges")) {
                if (e.getString("u_id").equals(u.getString("id"))) {
                    mine.add(0, e);
                }
            }
            return ok(page(mine, r.get("page")), "");
        });
        on("inargelAddMoney", r -> {
            JSONObject u = user(r.get("id"), r.get("session_key"));
            JSONObject rate = server.area(MineApi.class).data.getJSONObject("ratio");
            int points;
            BigDecimal yuan;
            try {
                points = Integer.parseInt(r.get("zh_inargel"));
                yuan = new BigDecimal(r.get("zh_money"));
            } catch (RuntimeException e) {
                return fail("兑换金额不正确");
            }
            if (u == null) {
                return fail("请先登录");
            } else if (yuan.signum() <= 0 || yuan.multiply(new BigDecimal(rate.getString("integration")))
                    .compareTo(new BigDecimal(points).multiply(new BigDecimal(rate.getString("money")))) != 0) {
                return fail("兑换金额与积分不符");
            } else if (u.getIntValue("zh_inargel") < points) {
                return fail("积分不足");
            }
            u.put("zh_inargel", String.valueOf(u.getIntValue("zh_inargel") - points));
            u.put("zh_money", balance(u).add(yuan).setScale(2, RoundingMode.HALF_UP).toPlainString());
            log(u, -points, "积分换钱 " + yuan.setScale(2, RoundingMode.HALF_UP).toPlainString() + " 元");
            return ok("", "兑换成功");
        });

        server.pages.put("/action/Ac_user_member/my_member/", this::memberPage);
        server.pages.put("/action/Ac_kanjia/", this::kanjiaPage);
        server.pages.put("/action/Ac_integral/", this::integralPage);
        server.pages.put("/action/Ac_seckill/goods/", ex -> {
            JSONObject g = find("seckill_goods", "id", segment(ex, 4));
            html(ex, g == null ? "<p>商品不存在</p>" : "<img src='" + g.getString("zh_pica") + "' width='100%'><h3>"
                    + g.getString("zh_name") + "</h3><p>秒杀价 ￥" + g.getString("zh_price") + " <s>￥"
                    + g.getString("thPrice") + "</s> 运费 ￥" + g.getString("freight") + " 剩余 "
                    + g.getString("stock") + " 件</p><p>" + g.getString("desc") + "</p>");
        });
        placeholderImages("/img/promo/", 120, 120);
    }

    /** Why a flash-sale item can't be bought now, or null. */
    private String refuseSeckill(JSONObject g) {
        if (g == null) {
            return "商品不存在";
        } else if (!"1".equals(find("slots", "id", g.getString("slot")).getString("started"))) {
            return "秒杀尚未开始";
        }
        return g.getIntValue("stock") < 1 ? "已抢光" : null;
    }

    /** A flash-sale order is a market order of one item (MarketApi.orders), so it shows with the others. */
    private JSONObject seckillOrder(StubServer.Req r) {
        JSONObject u = user(r.get("u_id"), r.get("session_key"));
        JSONObject g = find("seckill_goods", "id", r.get("goods_id"));
        String type = r.get("pay_type");
        String refused = refuseSeckill(g);
        JSONObject address = u == null ? null : server.area(AddressApi.class).find(u.getString("id"), r.get("zh_addressid"));
        if (u == null) {
            return fail("请先登录");
        } else if (refused != null) {
            return fail(refused);
        } else if (address == null) {
            return fail("请选择收货地址");
        } else if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return fail("请选择支付方式");
        }
        BigDecimal freight = new BigDecimal(g.getString("freight"));
        BigDecimal total = new BigDecimal(g.getString("zh_price")).add(freight);
        boolean paid = "3".equals(type);
        if (paid && !pay(u, total)) {
            return fail("余额不足");
        }
        g.put("stock", String.valueOf(g.getIntValue("stock") - 1));
        JSONArray orders = server.area(MarketApi.class).orders();
        JSONObject line = new JSONObject(true);
        line.put("zh_goodid", g.getString("id"));
        line.put("zh_name", g.getString("zh_name"));
        line.put("zh_num", 1);
        line.put("zh_price", g.getString("zh_price"));
        JSONObject order = new JSONObject(true);
        order.put("id", newOrderId());
        order.put("uid", u.getString("id"));
        order.put("zh_orders", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.getString("id"));
        order.put("zh_time", now());
        order.put("zh_order_type", paid ? "1" : "0");
        order.put("cc", paid ? "已支付" : "待支付");
        order.put("pay_type", type);
        order.put("goods", new JSONArray(java.util.Collections.<Object>singletonList(line)));
        order.put("zh_num", "1");
        order.put("zh_moneys", total.toPlainString());
        order.put("zh_money", freight.toPlainString());
        order.put("zh_address", address.getString("zh_address") + address.getString("zh_addressdesc"));
        order.put("zh_addressid", r.get("zh_addressid"));
        order.put("zh_tel", address.getString("zh_tel"));
        order.put("zh_desc", r.get("zh_desc"));
        order.put("seckill", "1");
        orders.add(order);
        return paid ? ok(obj("zh_orders", order.getString("zh_orders")), "下单成功")
                : ok(paymessage(type, order.getString("zh_orders"), total, g.getString("zh_name")), "");
    }

    private JSONObject payMember(JSONObject u, JSONObject plan, String type, String orderNo) {
        if (plan == null) {
            return fail("请选择会员套餐");
        } else if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return fail("请选择支付方式");
        }
        BigDecimal fee = new BigDecimal(plan.getString("fee"));
        if ("3".equals(type) && !pay(u, fee)) {
            return fail("余额不足，请先充值");
        }
        JSONObject p = payment(u, "member:" + plan.getString("id"), fee, type, orderNo);
        if (!"3".equals(type)) {
            return ok(paymessage(type, p.getString("order_no"), fee, plan.getString("name")), "");
        }
        LocalDate end = LocalDate.now();
        String current = u.getString("member_end_time");
        if ("1".equals(u.getString("member")) && current != null && current.compareTo(end.toString()) > 0) {
            end = LocalDate.parse(current);
        }
        u.put("member", "1");
        u.put("member_end_time", end.plusMonths(plan.getIntValue("months")).toString());
        return ok(obj("member_end_time", u.getString("member_end_time")), "开通成功");
    }

    private JSONObject recharge(JSONObject u, String amount, String type, String orderNo) {
        BigDecimal money;
        try {
            money = new BigDecimal(amount);
        } catch (RuntimeException e) {
            return fail("请输入充值金额");
        }
        if (money.signum() <= 0) {
            return fail("请输入充值金额");
        } else if (!"1".equals(type) && !"2".equals(type)) {
            return fail("请选择支付宝或微信充值");
        }
        JSONObject p = payment(u, "recharge", money, type, orderNo);
        return ok(paymessage(type, p.getString("order_no"), money, "余额充值"), "");
    }

    private JSONObject payment(JSONObject u, String what, BigDecimal amount, String type, String orderNo) {
        JSONObject p = new JSONObject(true);
        p.put("order_no", orderNo == null || orderNo.isEmpty() ? newOrderId() : orderNo);
        p.put("u_id", u.getString("id"));
        p.put("what", what);
        p.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        p.put("pay_type", type);
        p.put("status", "3".equals(type) ? "1" : "0");
        p.put("time", now());
        data.getJSONArray("payments").add(p);
        return p;
    }

    private JSONObject exchange(StubServer.Req r) {
        JSONObject u = user(r.get("id"), r.get("session_key"));
        JSONObject gift = find("gifts", "id", r.get("nid"));
        int count;
        try {
            count = Integer.parseInt(r.get("mun"));
        } catch (RuntimeException e) {
            count = 0;
        }
        if (u == null) {
            return fail("请先登录");
        } else if (gift == null) {
            return fail("礼品不存在");
        } else if (count < 1) {
            return fail("请选择兑换数量");
        }
        int cost = gift.getIntValue("integral") * count;
        if (u.getIntValue("zh_inargel") < cost) {
            return fail("积分不足");
        }
        u.put("zh_inargel", String.valueOf(u.getIntValue("zh_inargel") - cost));
        JSONObject e = new JSONObject(true);
        e.put("id", String.valueOf(list("exchanges").size() + 1));
        e.put("u_id", u.getString("id"));
        e.put("nid", gift.getString("id"));
        e.put("namet", gift.getString("name"));
        e.put("mun", String.valueOf(count));
        e.put("integral", String.valueOf(cost));
        e.put("type", "待发货");
        e.put("times", now());
        e.put("pic", gift.getString("pic"));
        e.put("url", server.base + "/action/Ac_integral/record/" + e.getString("id"));
        e.put("name", r.get("name"));
        e.put("tel", r.get("tel"));
        e.put("address", r.get("address"));
        data.getJSONArray("exchanges").add(e);
        log(u, -cost, "兑换 " + gift.getString("name") + " x" + count);
        return ok("", "兑换成功");
    }

    private void memberPage(HttpExchange ex) throws IOException {
        JSONObject u = user(segment(ex, 4), segment(ex, 5));
        if (u == null) {
            html(ex, "<p>登录后开通会员</p><button onclick='searchlist.user_login()'>去登录</button>");
            return;
        }
        StringBuilder page = new StringBuilder("<h3>会员中心</h3><p>");
        page.append("1".equals(u.getString("member")) ? "会员有效期至 " + u.getString("member_end_time") : "您还不是会员")
                .append("</p><p>余额 ￥").append(u.getString("zh_money")).append("</p>");
        for (JSONObject plan : list("plans")) {
            page.append("<label><input type='radio' name='plan' value='").append(plan.getString("id"))
                    .append("' data-fee='").append(plan.getString("fee")).append("' checked>")
                    .append(plan.getString("name")).append(" ￥").append(plan.getString("fee")).append("</label><br>");
        }
        page.append("<label><input type='radio' name='pay' value='1' checked>支付宝</label>")
                .append("<label><input type='radio' name='pay' value='2'>微信</label>")
                .append("<label><input type='radio' name='pay' value='3'>余额</label><br>")
                .append("<button onclick='go()'>立即开通</button> <a href='#' onclick='searchlist.pass(location.href)'>余额充值</a>")
                .append("<script>function go(){var p=document.querySelector('[name=plan]:checked'),")
                .append("t=document.querySelector('[name=pay]:checked').value,fee=p.getAttribute('data-fee');")
                .append("if(t=='3'&&parseFloat(fee)>").append(u.getString("zh_money"))
                .append("){alert('余额不足，请先充值');searchlist.pass(location.href);return;}")
                .append("searchlist.gorecharge('").append(u.getString("id")).append("',fee,p.value,'M'+Date.now(),t);")
                .append("if(t=='3')setTimeout(function(){location.reload();},800);}</script>");
        html(ex, page.toString());
    }

    private void kanjiaPage(HttpExchange ex) throws IOException {
        String action = segment(ex, 3);
        Map<String, String> q = query(ex);
        if (action.equals("kanjia_list")) {
            StringBuilder page = new StringBuilder("<h3>砍价</h3>");
            for (JSONObject g : list("kanjia_goods")) {
                page.append("<p><img src='").append(g.getString("pic")).append("' width='60'>").append(g.getString("name"))
                        .append(" 原价 ￥").append(g.getString("price")).append(" 最低 ￥").append(g.getString("floor"))
                        .append(" <button onclick=\"kanjia.create('").append(g.getString("id")).append("','")
                        .append(q.get("u_id")).append("')\">发起砍价</button></p>");
            }
            page.append("<h4>我的砍价</h4>");
            for (JSONObject o : list("kanjia_orders")) {
                if (o.getString("u_id").equals(q.get("u_id"))) {
                    page.append("<p><a href='#' onclick=\"kanjia.mine('").append(o.getString("order_id")).append("')\">")
                            .append(find("kanjia_goods", "id", o.getString("goods_id")).getString("name"))
                            .append(" 当前 ￥").append(o.getString("price")).append("</a></p>");
                }
            }
            html(ex, page.toString());
            return;
        }
        JSONObject order;
        if (action.equals("create_kanjia")) {
            JSONObject g = find("kanjia_goods", "id", q.get("id"));
            JSONObject u = server.area(AccountApi.class).byId(q.get("u_id"));
            if (g == null || u == null) {
                html(ex, "<p>请先登录后再发起砍价</p>");
                return;
            }
            order = null;
            for (JSONObject o : list("kanjia_orders")) {
                if (o.getString("u_id").equals(u.getString("id")) && o.getString("goods_id").equals(g.getString("id"))
                        && "0".equals(o.getString("status"))) {
                    order = o;
                }
            }
            if (order == null) {
                order = new JSONObject(true);
                order.put("order_id", newOrderId());
                order.put("u_id", u.getString("id"));
                order.put("goods_id", g.getString("id"));
                order.put("price", g.getString("price"));
                order.put("helpers", new JSONArray());
                order.put("status", "0");
                order.put("time", now());
                data.getJSONArray("kanjia_orders").add(order);
                cut(order, u.getString("zh_nickname"));
            }
        } else {
            order = find("kanjia_orders", "order_id", q.get("order_id"));
            if (order != null && action.equals("kanjia_help") && q.get("name") != null && !q.get("name").isEmpty()) {
                cut(order, q.get("name"));
            }
        }
        if (order == null) {
            html(ex, "<p>砍价不存在</p>");
            return;
        }
        JSONObject g = find("kanjia_goods", "id", order.getString("goods_id"));
        String id = order.getString("order_id");
        String status = server.base + "/action/Ac_kanjia/kanjia_status?order_id=" + id;
        StringBuilder page = new StringBuilder("<img src='" + g.getString("pic") + "' width='100%'><h3>" + g.getString("name")
                + "</h3><p>原价 ￥" + g.getString("price") + "，已砍到 ￥" + order.getString("price") + "（最低 ￥"
                + g.getString("floor") + "）</p><p>帮砍好友：");
        for (Object name : order.getJSONArray("helpers")) {
            page.append(esc(String.valueOf(name))).append(" ");
        }
        page.append("</p>");
        if ("1".equals(order.getString("status"))) {
            page.append("<p>已支付</p>");
        } else {
            page.append("<button onclick=\"kanjia.help('").append(status).append("','帮我砍一刀','").append(g.getString("name"))
                    .append(" 正在砍价','").append(g.getString("pic")).append("')\">邀请好友帮砍</button> ")
                    .append("<button onclick=\"kanjia.kanjiapay('").append(id).append("')\">立即购买</button>")
                    .append("<form action='kanjia_help'><input type='hidden' name='order_id' value='").append(id)
                    .append("'><input name='name' placeholder='你的昵称'><button>帮TA砍一刀</button></form>");
        }
        page.append("<p><a href='#' onclick=\"kanjia.fanhui('").append(server.base).append("/action/Ac_kanjia/kanjia_list?u_id=").append(order.getString("u_id"))
                .append("')\">返回砍价列表</a> <a href='#' onclick=\"kanjia.tel('")
                .append(server.api.getOrDefault("shop_tely", "")).append("')\">联系客服</a></p>");
        html(ex, page.toString());
    }

    /** One cut by a helper not yet in the order: an equal step of (price - floor) / cuts. */
    private void cut(JSONObject order, String helper) {
        JSONObject g = find("kanjia_goods", "id", order.getString("goods_id"));
        JSONArray helpers = order.getJSONArray("helpers");
        if (!"0".equals(order.getString("status")) || helpers.contains(helper) || helpers.size() >= g.getIntValue("cuts")) {
            return;
        }
        BigDecimal floor = new BigDecimal(g.getString("floor"));
        BigDecimal step = new BigDecimal(g.getString("price")).subtract(floor)
                .divide(new BigDecimal(g.getIntValue("cuts")), 2, RoundingMode.DOWN);
        helpers.add(helper);
        BigDecimal price = helpers.size() == g.getIntValue("cuts") ? floor : new BigDecimal(order.getString("price")).subtract(step);
        order.put("price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private void integralPage(HttpExchange ex) throws IOException {
        String what = segment(ex, 3);
        if (what.equals("gift")) {
            JSONObject g = find("gifts", "id", segment(ex, 4));
            html(ex, g == null ? "<p>礼品不存在</p>" : "<img src='" + g.getString("pic") + "' width='100%'><h3>"
                    + g.getString("name") + "</h3><p>" + g.getIntValue("integral") + " 积分</p><p>" + g.getString("desc") + "</p>");
        } else if (what.equals("record")) {
            JSONObject e = find("exchanges", "id", segment(ex, 4));
            html(ex, e == null ? "<p>记录不存在</p>" : "<h3>" + e.getString("namet") + " x" + e.getString("mun")
                    + "</h3><p>消耗 " + e.getString("integral") + " 积分 · " + e.getString("type") + "</p><p>"
                    + esc(e.getString("name")) + " " + esc(e.getString("tel")) + "<br>" + esc(e.getString("address"))
                    + "</p><p>" + e.getString("times") + "</p>");
        } else {
            JSONObject u = user(segment(ex, 4), segment(ex, 5));
            if (u == null) {
                html(ex, "<p>请先登录</p>");
                return;
            }
            StringBuilder page = new StringBuilder("<h3>积分记录</h3><p>当前积分 " + u.getString("zh_inargel") + "</p>");
            for (JSONObject l : list("points_log")) {
                if (l.getString("u_id").equals(u.getString("id"))) {
                    page.append("<p>").append(l.getString("time")).append(" ").append(l.getString("what"))
                            .append(" ").append(l.getString("change")).append("</p>");
                }
            }
            html(ex, page.toString());
        }
    }

    private void log(JSONObject u, int change, String what) {
        JSONObject l = new JSONObject(true);
        l.put("u_id", u.getString("id"));
        l.put("change", String.valueOf(change));
        l.put("what", what);
        l.put("time", now());
        data.getJSONArray("points_log").add(l);
    }

    /** Takes amount from the user's balance; false if it does not suffice. */
    private boolean pay(JSONObject u, BigDecimal amount) {
        BigDecimal left = balance(u).subtract(amount);
        if (left.signum() < 0) {
            return false;
        }
        u.put("zh_money", left.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return true;
    }

    private static BigDecimal balance(JSONObject u) {
        return new BigDecimal(u.getString("zh_money"));
    }

    /** What the pay SDK gets: Alipay an order string, WeChat a PayReq's fields. */
    private static JSONObject paymessage(String type, String orderNo, BigDecimal amount, String subject) {
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("1".equals(type)) {
            return obj("paymessage", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + "&subject=" + subject + "&timestamp=" + stamp);
        }
        // In this stub the WeChat fields are not issued by WeChat Pay. The public API expects a
        // prepayid from its unified-order service and a sign computed with the merchant key, but
        // here prepayid is only "wx" plus the order number, and partnerid and sign are fixed text.
        // Likewise, the Alipay string built above has no sign and puts out_trade_no, total_amount
        // and subject at the top level, where alipay.trade.app.pay order strings carry them inside
        // a signed biz_content.
        JSONObject req = new JSONObject(true);
        req.put("appid", "YOUR_WX_APP_ID");
        req.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        req.put("package", "Sign=WXPay");
        req.put("partnerid", "stub");
        req.put("prepayid", "wx" + orderNo);
        req.put("sign", "stub");
        req.put("timestamp", stamp);
        return obj("paymessage", req);
    }

    private JSONObject user(String id, String sessionKey) {
        return server.area(AccountApi.class).signedIn(id, sessionKey);
    }

    public List<JSONObject> list(String key) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray(key)) {
            items.add((JSONObject) o);
        }
        return items;
    }

    private JSONObject last(String key) {
        List<JSONObject> items = list(key);
        return items.get(items.size() - 1);
    }

    private JSONObject find(String key, String field, String value) {
        for (JSONObject o : list(key)) {
            if (value != null && value.equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    private static JSONArray page(List<JSONObject> items, String page) {
        int p;
        try {
            p = Integer.parseInt(page);
        } catch (RuntimeException e) {
            p = 1;
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (p - 1) * PAGE); i < Math.min(items.size(), p * PAGE); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject obj = new JSONObject(true);
        obj.put(key, value);
        return obj;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The n-th part of the path ("/a/b/c": 1 = "a"), or "". */
    private static String segment(HttpExchange ex, int n) {
        String[] parts = ex.getRequestURI().getPath().split("/");
        return n < parts.length ? parts[n] : "";
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        StubServer.send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
