// Address area of the replacement server: each user's delivery addresses (list, add, edit, delete).
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Addresses live in data.addresses ({did, uid, zh_name, zh_tel, zh_address, zh_addressdesc, zh_lat, zh_lng}). */
public class AddressApi extends Area {

    private static final String[] FIELDS = { "zh_name", "zh_tel", "zh_address", "zh_addressdesc", "zh_lat", "zh_lng" };

    @Override
    protected void register() {
        on("user_address", r -> {
            JSONObject u = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
            if (u == null) {
                return fail("请先登录");
            }
            String uid = u.getString("id");
            String type = String.valueOf(r.get("type"));
            String did = r.get("did");
            if (type.equals("0")) {
                JSONArray list = new JSONArray();
                for (Object a : addresses()) {
                    if (uid.equals(((JSONObject) a).getString("uid"))) {
                        list.add(a);
                    }
                }
                return ok(MarketApi.page(list, r.get("page")), "");
            }
            if (type.equals("1") || type.equals("2")) {
                for (String f : new String[] { "zh_name", "zh_tel", "zh_address" }) {
                    if (r.get(f) == null || r.get(f).trim().isEmpty()) {
                        return fail("请填写完整的收货信息");
                    }
                }
                JSONObject a;
                if (did == null || did.isEmpty()) {
                    a = new JSONObject(true);
                    int max = 0;
                    for (Object each : addresses()) {
                        max = Math.max(max, ((JSONObject) each).getIntValue("did"));
                    }
                    a.put("did", String.valueOf(max + 1));
                    a.put("uid", uid);
                    addresses().add(a);
                } else if ((a = find(uid, did)) == null) {
                    return fail("地址不存在");
                }
                for (String f : FIELDS) {
                    a.put(f, r.get(f) == null ? "" : r.get(f));
                }
                return ok("", did == null || did.isEmpty() ? "添加成功" : "修改成功");
            }
            if (type.equals("3")) {
                JSONObject a = find(uid, did);
                if (a == null) {
                    return fail("地址不存在");
                }
                addresses().remove(a);
                return ok("", "删除成功");
            }
            return fail("未知操作");
        });
    }

    /** The user's address with this id, or null (also for other areas' orders). */
    public JSONObject find(String uid, String did) {
        for (Object a : addresses()) {
            JSONObject each = (JSONObject) a;
            if (did != null && did.equals(each.getString("did")) && each.getString("uid").equals(uid)) {
                return each;
            }
        }
        return null;
    }

    private JSONArray addresses() {
        return data.getJSONArray("addresses");
    }
}
