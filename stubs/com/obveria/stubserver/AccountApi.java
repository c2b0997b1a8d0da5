// Account area of the replacement server: captcha, verification codes, login, register, password, membership, profile.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Users live in data.users ({id, zh_name = phone, zh_pass, profile and money fields, session_key,
 * th = {reg_type: openid}}). There is no SMS gateway: a code is answered in obj.code and stays valid.
 */
public class AccountApi extends Area {

    /** Captcha token to its text; a text is used up by send_code_test. */
    public final Map<String, String> captchas = new HashMap<String, String>();
    /** Phone to the last code sent to it. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** Uploaded avatar path to its bytes. */
    public final Map<String, byte[]> pics = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();

    @Override
    protected void register() {
        on("captch_code", r -> {
            String token = token();
            captchas.put(token, String.valueOf(1000 + random.nextInt(9000)));
            return ok(obj("captch_code", token), "");
        });
        server.pages.put("/action/Ac_user/authcode/", ex -> {
            String text = captchas.get(ex.getRequestURI().getPath().substring(25));
            BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 100, 40);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
            g.drawString(text == null ? "----" : text, 16, 30);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StubServer.send(ex, 200, "image/png", png.toByteArray());
        });
        on("send_code_test", r -> {
            if (!captchas.values().remove(r.get("authcode"))) {
                return fail("图形验证码不正确");
            }
            if ("1".equals(r.get("type")) && user(r.get("user_name")) != null) {
                return fail("该手机号已注册");
            }
            return sendCode(r.get("user_name"));
        });
        on("send_code", r -> sendCode(r.get("user_name")));
        on("xujiayanzhengm", r -> {
            String code = codes.get(r.get("user_name"));
            return code != null && md5(code).equals(r.get("code")) ? ok("", "验证成功") : fail("验证码不正确");
        });
        on("yz_login", this::login);
        on("yz_reg", this::reg);
        on("yz_edit_pass", r -> {
            JSONObject u = user(r.get("user_name"));
            String pass = r.get("user_pass");
            if (u == null) {
                return fail("该手机号未注册");
            } else if (!codes.containsKey(r.get("user_name"))) {
                return fail("请先获取验证码");
            } else if (pass == null || pass.isEmpty() || !pass.equals(r.get("user_pass2"))) {
                return fail("两次输入的密码不一样");
            }
            u.put("zh_pass", pass);
            return ok("密码修改成功", "密码修改成功");
        });
        on("user_info", r -> {
            JSONObject u = byId(r.get("id"));
            if (u == null) {
                return fail("用户不存在");
            }
            JSONObject obj = obj("member", u.getString("member"));
            obj.put("member_end_time", u.getString("member_end_time"));
            return ok(obj, "");
        });
        for (String[] doc : new String[][] { { "/doc/fuwu.html", "服务条款" }, { "/yinsi.html", "隐私政策" } }) {
            server.pages.put(doc[0], ex -> StubServer.send(ex, 200, "text/html; charset=utf-8",
                    ("<html><body><h3>" + doc[1] + "</h3></body></html>").getBytes("UTF-8")));
        }
        server.pages.put("/upload/avatar/", ex -> {
            byte[] pic = pics.get(ex.getRequestURI().getPath());
            StubServer.send(ex, pic == null ? 404 : 200, "image/jpeg", pic == null ? new byte[0] : pic);
        });
        on("yz_upload_pics", r -> {
            JSONObject u = signedIn(r.get("us_id"), r.get("session_key"));
            if (u == null) {
                return fail("请先登录");
            } else if (r.files.get("pic") == null) {
                return fail("请选择图片");
            }
            String path = "/upload/avatar/" + u.getString("id") + "-" + token() + ".jpg";
            pics.put(path, r.files.get("pic"));
            u.put("zh_pic", server.base + path);
            return ok(obj("user_pic", u.getString("zh_pic")), "头像修改成功");
        });
        on("yz_edit_info", r -> {
            JSONObject u = signedIn(r.get("us_id"), r.get("session_key"));
            if (u == null) {
                return fail("请先登录");
            }
            for (String f : new String[] { "zh_sex", "zh_nickname", "zh_tel", "zh_address", "zh_sr" }) {
                u.put(f, r.get(f));
            }
            return ok("", "修改成功");
        });
    }

    /** The user with this id and session key, or null (for other areas' endpoints). */
    public JSONObject signedIn(String id, String sessionKey) {
        JSONObject u = byId(id);
        return u != null && sessionKey != null && sessionKey.equals(u.getString("session_key")) ? u : null;
    }

    public JSONObject byId(String id) {
        return find("id", id);
    }

    private JSONObject user(String phone) {
        return find("zh_name", phone);
    }

    private JSONObject find(String field, String value) {
        for (JSONObject u : users()) {
            if (value != null && value.equals(u.getString(field))) {
                return u;
            }
        }
        return null;
    }

    private List<JSONObject> users() {
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (Object u : data.getJSONArray("users")) {
            users.add((JSONObject) u);
        }
        return users;
    }

    private JSONObject sendCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return ok(obj("code", code), "验证码已发送");
    }

    private JSONObject login(StubServer.Req r) {
        String type = r.get("reg_type");
        JSONObject u;
        if ("0".equals(type)) {
            String phone = r.get("user_name");
            String code = r.get("code");
            u = user(phone);
            boolean known = code != null && !code.isEmpty() && (code.equals(codes.get(phone))
                    || u != null && code.equals(u.getString("zh_pass")));
            if (!known) {
                return fail("验证码不正确");
            }
            if (u == null) {
                u = newUser(phone, "", r.get("recommend"));
            }
        } else {
            u = null;
            for (JSONObject each : users()) {
                String openId = each.getJSONObject("th").getString(type);
                if (openId != null && openId.equals(r.get("th_id"))) {
                    u = each;
                }
            }
            if (u == null) {
                JSONObject bind = obj("type", "1");
                bind.put("reg_type", type);
                bind.put("th_id", r.get("th_id"));
                return fail("请先绑定手机号", bind);
            }
        }
        u.put("session_key", token());
        JSONObject obj = new JSONObject(true);
        for (String f : new String[] { "id", "session_key", "zh_nickname", "zh_pic", "zh_class",
                "zh_inargel", "zh_money", "member", "member_end_time" }) {
            obj.put(f, u.getString(f));
        }
        return ok(obj, "登录成功");
    }

    private JSONObject reg(StubServer.Req r) {
        String phone = r.get("zh_name");
        String type = r.get("reg_type");
        if (phone == null || !codes.containsKey(phone)) {
            return fail("请先获取验证码");
        }
        JSONObject u = user(phone);
        if ("0".equals(type)) {
            if (u != null) {
                return fail("该手机号已注册");
            } else if (r.get("zh_pass") == null || r.get("zh_pass").isEmpty()) {
                return fail("请输入密码");
            }
            u = newUser(phone, r.get("zh_pass"), r.get("code"));
        } else {
            if (u == null) {
                u = newUser(phone, "", r.get("code"));
            }
            u.getJSONObject("th").put(type, r.get("th_id"));
        }
        u.put("unique", r.get("unique"));
        return ok(obj("id", u.getString("id")), "注册成功");
    }

    private JSONObject newUser(String phone, String pass, String recommend) {
        int id = 0;
        for (JSONObject u : users()) {
            id = Math.max(id, Integer.parseInt(u.getString("id")));
        }
        JSONObject u = new JSONObject(true);
        u.put("id", String.valueOf(id + 1));
        u.put("zh_name", phone);
        u.put("zh_pass", pass);
        u.put("zh_nickname", phone);
        u.put("zh_pic", "");
        u.put("zh_class", "");
        u.put("zh_inargel", "0");
        u.put("zh_money", "0.00");
        u.put("member", "0");
        u.put("member_end_time", "");
        u.put("recommend", recommend);
        u.put("th", new JSONObject());
        data.getJSONArray("users").add(u);
        return u;
    }

    private String token() {
        return new BigInteger(64, random).toString(16);
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject obj = new JSONObject(true);
        obj.put(key, value);
        return obj;
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
