// Errand area of the replacement server: banners, route fees, errands and their states, runner applications, voice files.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Errands live in data.errands {id, uid (requester), runner (uid or ""), cityid, the fields the app
 * sends, paid "1"/"0", status 0 待接单 / 1 进行中 / 2 待确认 / 3 confirmed / 9 closed, mun (stars),
 * rated "0"/"1"}. Runner applications live in data.runners {uid, zh_name, zh_tel, zh_cardnumber, the
 * photo names, state "0" under review / "1" approved}; the user's zh_class (AccountApi) follows the
 * state. A route's fee is the band of data.prices (the city's) its straight-line distance falls in.
 */
public class ErrandApi extends Area {

    static final String FILES = "/upload/errand/";
    private static final int PAGE = 10;

    /** Uploaded voice files and ID photos by name. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    @Override
    protected void register() {
        on("playImg", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : list("banners")) {
                if (b.getString("city").equals(r.get("city"))) {
                    list.add(obj("pic", b.getString("pic")));
                }
            }
            return ok(list, "");
        });
        on("top_distance", r -> {
            JSONObject fee = fee(r.get("city"), r.get("lat"), r.get("lng"), r.get("rat"), r.get("rng"));
            return fee == null ? fail("当前城市未开通跑腿服务") : ok(fee, "");
        });
        // The key also takes the multi-image form (no type), which another area may have registered.
        StubServer.Endpoint images = server.endpoints.get("yz_upload_pic");
        on("yz_upload_pic", r -> "1".equals(r.get("type")) ? voice(r)
                : images != null ? images.handle(r) : fail("请选择图片"));
        server.pages.put(FILES, ex -> {
            byte[] file = files.get(ex.getRequestURI().getPath().substring(FILES.length()));
            StubServer.send(ex, file == null ? 404 : 200, "audio/3gpp", file == null ? new byte[0] : file);
        });
        on("my_palyggooadd", this::create);
        on("sendDel", this::delete);
        on("my_palyggoadd", this::open);
        on("add_usergogogog", this::apply);
        on("my_add_order", this::change);
        on("my_usergogogog", this::mine);
    }

    /** The back office approves the user's runner application; false if there is none. */
    public boolean approve(String uid) {
        JSONObject runner = find(list("runners"), "uid", uid);
        if (runner == null) {
            return false;
        }
        runner.put("state", "1");
        server.area(AccountApi.class).byId(uid).put("zh_class", "1");
        return true;
    }

    public JSONObject errand(String id) {
        return find(list("errands"), "id", id);
    }

    private JSONObject user(StubServer.Req r) {
        return server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
    }

    /** {price_one, price_two, price_three, zhiyuang = metres}, or null: city not served or no route. */
    private JSONObject fee(String city, String lat, String lng, String rat, String rng) {
        JSONObject prices = find(list("prices"), "city", city);
        double metres;
        try {
            metres = metres(Double.parseDouble(lat), Double.parseDouble(lng), Double.parseDouble(rat), Double.parseDouble(rng));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        if (prices == null) {
            return null;
        }
        JSONObject fee = new JSONObject(true);
        for (String f : new String[] { "price_one", "price_two", "price_three" }) {
            fee.put(f, prices.getString(f));
        }
        fee.put("zhiyuang", Math.round(metres * 100) / 100.0);
        return fee;
    }

    /** The band charged: up to 5 km, up to 10 km, beyond. */
    private static String charge(JSONObject fee) {
        double km = fee.getDoubleValue("zhiyuang") / 1000;
        return fee.getString(km <= 5 ? "price_one" : km <= 10 ? "price_two" : "price_three");
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The errand's voice description (type "1"); without a file the name is empty. */
    private JSONObject voice(StubServer.Req r) {
        JSONObject u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        return ok(obj("yz_img", store(u, r.files.get("pic"), ".3gp")), "上传成功");
    }

    private String store(JSONObject u, byte[] file, String suffix) {
        if (file == null) {
            return "";
        }
        String name = u.getString("id") + "-" + (files.size() + 1) + suffix;
        files.put(name, file);
        return name;
    }

    /** A new errand: the fee of its route; balance (3) pays at once, Alipay (1) / WeChat (2) later. */
    private JSONObject create(StubServer.Req r) {
        JSONObject u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        String type = String.valueOf(r.get("zh_type"));
        JSONObject fee = fee(r.get("cityid"), r.get("zh_address_lat"), r.get("zh_address_lng"),
                r.get("zh_over_lat"), r.get("zh_over_lng"));
        if (fee == null) {
            return fail("当前城市未开通跑腿服务");
        } else if (empty(r.get("zh_title")) || empty(r.get("zh_tel"))) {
            return fail("请填写标题和电话");
        } else if (!type.matches("[123]")) {
            return fail("请选择支付方式");
        }
        BigDecimal money = new BigDecimal(charge(fee));
        boolean paid = type.equals("3");
        if (paid) {
            BigDecimal balance = new BigDecimal(u.getString("zh_money"));
            if (balance.compareTo(money) < 0) {
                return fail("余额不足");
            }
            u.put("zh_money", balance.subtract(money).setScale(2).toPlainString());
        }
        JSONArray errands = data.getJSONArray("errands");
        String id = String.valueOf(errands.size() + 1);
        JSONObject e = new JSONObject(true);
        e.put("id", id);
        e.put("uid", u.getString("id"));
        e.put("runner", "");
        e.put("cityid", r.get("cityid"));
        for (String f : new String[] { "zh_class", "zh_title", "zh_desc", "zh_address_lat", "zh_address_lng",
                "zh_address_name", "zh_over_lat", "zh_over_lng", "zh_over_name", "zh_tel", "zh_type", "time" }) {
            e.put(f, r.get(f));
        }
        e.put("zh_pmoney", money.toPlainString());
        e.put("paid", paid ? "1" : "0");
        e.put("status", 0);
        e.put("mun", "0");
        e.put("rated", "0");
        errands.add(e);
        JSONObject obj = obj("id", id);
        if (type.equals("1")) {
            obj.put("paymessage", "out_trade_no=PT" + id + "&total_fee=" + money.toPlainString());
        } else if (type.equals("2")) {
            JSONObject wx = new JSONObject(true);
            for (String f : new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "sign", "timestamp" }) {
                wx.put(f, f.equals("prepayid") ? "PT" + id : "");
            }
            obj.put("paymessage", wx.toJSONString());
        }
        return ok(obj, paid ? "支付成功，等待跑腿员接单" : "请完成支付");
    }

    /** Drops the user's unpaid errand orderid, or without one the latest. */
    private JSONObject delete(StubServer.Req r) {
        JSONObject u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        JSONObject found = null;
        for (JSONObject e : list("errands")) {
            if (e.getString("uid").equals(u.getString("id")) && "0".equals(e.getString("paid"))
                    && (empty(r.get("orderid")) || e.getString("id").equals(r.get("orderid")))) {
                found = e;
            }
        }
        if (found == null) {
            return fail("没有待支付的订单");
        }
        data.getJSONArray("errands").remove(found);
        return ok("", "订单已取消");
    }

    /** Paid errands of the city still waiting or under way, nearest start first. */
    private JSONObject open(StubServer.Req r) {
        if (user(r) == null) {
            return fail("请先登录");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject e : list("errands")) {
            if (e.getString("cityid").equals(r.get("cityid")) && "1".equals(e.getString("paid"))
                    && e.getIntValue("status") <= 1) {
                found.add(e);
            }
        }
        try {
            double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
            found.sort(Comparator.comparingDouble(e -> metres(lat, lng,
                    e.getDoubleValue("zh_address_lat"), e.getDoubleValue("zh_address_lng"))));
        } catch (NumberFormatException | NullPointerException e) {
            // no position: as stored
        }
        JSONArray rows = new JSONArray();
        for (JSONObject e : page(found, r.get("page"))) {
            JSONObject row = row(e);
            row.put("zh_class", "1".equals(e.getString("zh_class")) ? "代买" : "代送");
            row.put("time", e.getString("time"));
            row.put("zh_typeone", e.getString("status"));
            rows.add(row);
        }
        return ok(rows, "");
    }

    /** Stores a runner application under review. */
    private JSONObject apply(StubServer.Req r) {
        JSONObject u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        String[] photos = { "zh_cardone", "zh_pic", "zh_cardtwo" };
        for (String f : photos) {
            if (r.files.get(f) == null) {
                return fail("请上传身份证正反面和本人照片");
            }
        }
        if (empty(r.get("zh_name")) || empty(r.get("zh_tel")) || empty(r.get("zh_cardnumber"))) {
            return fail("请填写完整资料");
        } else if ("1".equals(u.getString("zh_class"))) {
            return fail("您已是跑腿员");
        }
        JSONObject runner = obj("uid", u.getString("id"));
        for (String f : new String[] { "zh_name", "zh_tel", "zh_cardnumber" }) {
            runner.put(f, r.get(f));
        }
        for (String f : photos) {
            runner.put(f, store(u, r.files.get(f), ".jpg"));
        }
        runner.put("state", "0");
        data.getJSONArray("runners").remove(find(list("runners"), "uid", u.getString("id")));
        data.getJSONArray("runners").add(runner);
        u.put("zh_class", "0");
        return ok("", "申请已提交，请等待审核");
    }

    /** type 1 take, 2 runner done, 3 confirm, 4 rate (num = stars), 5 close. */
    private JSONObject change(StubServer.Req r) {
        JSONObject u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        JSONObject e = errand(r.get("zh_pid"));
        if (e == null || !"1".equals(e.getString("paid"))) {
            return fail("订单不存在");
        }
        String me = u.getString("id");
        boolean owner = me.equals(e.getString("uid")), runner = me.equals(e.getString("runner"));
        int status = e.getIntValue("status");
        switch (String.valueOf(r.get("type"))) {
            case "1":
                if (!"1".equals(u.getString("zh_class"))) {
                    return fail("您还不是跑腿员");
                } else if (owner) {
                    return fail("不能接自己发布的跑腿");
                } else if (status != 0) {
                    return fail("该订单已被接");
                }
                e.put("runner", me);
                return to(e, 1, "接单成功");
            case "2":
                return runner && status == 1 ? to(e, 2, "任务已完成，等待确认") : fail("当前状态不能完成任务");
            case "3":
                return owner && status == 2 ? to(e, 3, "已确认完成") : fail("当前状态不能确认");
            case "4":
                String stars = String.valueOf(r.get("num"));
                if (!owner || status != 3 || "1".equals(e.getString("rated"))) {
                    return fail("当前状态不能评价");
                } else if (!stars.matches("[0-5]")) {
                    return fail("请选择评分");
                }
                e.put("mun", stars);
                e.put("rated", "1");
                return ok("", "评价成功");
            case "5":
                if (!owner || status == 9) {
                    return fail("订单不能关闭");
                } else if (status < 3) {
                    u.put("zh_money", new BigDecimal(u.getString("zh_money"))
                            .add(new BigDecimal(e.getString("zh_pmoney"))).setScale(2).toPlainString());
                }
                return to(e, 9, status < 3 ? "订单已取消，跑腿费已退回余额" : "订单已完成");
            default:
                return fail("未知操作");
        }
    }

    private static JSONObject to(JSONObject e, int status, String message) {
        e.put("status", status);
        return ok("", message);
    }

    /** type "3": errands the user posted; "1": errands the user took. Newest first. */
    private JSONObject mine(StubServer.Req r) {
        JSONObject u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        boolean asRunner = "1".equals(r.get("type"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject e : list("errands")) {
            if ("1".equals(e.getString("paid")) && u.getString("id").equals(e.getString(asRunner ? "runner" : "uid"))) {
                found.add(0, e);
            }
        }
        AccountApi account = server.area(AccountApi.class);
        JSONArray rows = new JSONArray();
        for (JSONObject e : page(found, r.get("page"))) {
            JSONObject row = row(e);
            JSONObject other = account.byId(e.getString(asRunner ? "uid" : "runner"));
            JSONObject runner = find(list("runners"), "uid", e.getString("runner"));
            int ratings = 0;
            for (JSONObject each : list("errands")) {
                if ("1".equals(each.getString("rated")) && each.getString("runner").equals(e.getString("runner"))) {
                    ratings++;
                }
            }
            row.put("times", e.getString("time"));
            row.put("zh_typeone", e.getIntValue("status"));
            row.put("mun", e.getString("mun"));
            row.put("num", String.valueOf(ratings));
            row.put("type", e.getString("rated"));
            row.put("nickname", other == null ? "" : other.getString("zh_nickname"));
            row.put("userpic", other == null ? "" : other.getString("zh_pic"));
            row.put("zh_tels", asRunner ? e.getString("zh_tel") : runner == null ? "" : runner.getString("zh_tel"));
            rows.add(row);
        }
        return ok(rows, "");
    }

    /** The fields both lists show. */
    private JSONObject row(JSONObject e) {
        JSONObject row = new JSONObject(true);
        for (String f : new String[] { "id", "zh_title", "zh_pmoney", "zh_address_name", "zh_over_name",
                "zh_address_lat", "zh_address_lng", "zh_over_lat", "zh_over_lng" }) {
            row.put(f, e.getString(f));
        }
        row.put("zh_classs", e.getString("zh_class"));
        row.put("zh_desc", empty(e.getString("zh_desc")) ? "" : server.base + FILES + e.getString("zh_desc"));
        return row;
    }

    private static List<JSONObject> page(List<JSONObject> list, String page) {
        int from = Math.min(list.size(), (Integer.parseInt(page) - 1) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray(name)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject o : list) {
            if (o.getString(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject obj = new JSONObject(true);
        obj.put(key, value);
        return obj;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
