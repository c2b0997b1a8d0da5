// Upload area of the replacement server: stores uploaded files and serves them back under /upload/.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * yz_upload_pic keeps the pictures of the request (parts pic[0], pic[1], ...) and answers obj.yz_img,
 * the stored names joined by commas. The voice form (type "1") belongs to the errand area, if there
 * is one. The seed's "files" are Base64 pictures the other areas' seeds name.
 */
public class UploadApi extends Area {

    /** Stored name to its bytes. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    @Override
    protected void register() {
        JSONObject seed = data.getJSONObject("files");
        for (String name : seed.keySet()) {
            files.put(name, Base64.getDecoder().decode(seed.getString(name)));
        }
        StubServer.Endpoint voice = server.endpoints.get("yz_upload_pic");
        on("yz_upload_pic", r -> {
            if ("1".equals(r.get("type")) && voice != null) {
                return voice.handle(r);
            } else if (server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key")) == null) {
                return fail("请先登录");
            }
            List<String> parts = new ArrayList<String>(r.files.keySet());
            parts.sort((a, b) -> index(a) - index(b));
            if (parts.isEmpty()) {
                return fail("请选择图片");
            }
            List<String> names = new ArrayList<String>();
            for (String part : parts) {
                String name = (files.size() + 1) + ".jpg";
                files.put(name, r.files.get(part));
                names.add(name);
            }
            JSONObject obj = new JSONObject(true);
            obj.put("yz_img", String.join(",", names));
            return ok(obj, "上传成功");
        });
        server.pages.put("/upload/", ex -> {
            String name = ex.getRequestURI().getPath().substring(8);
            byte[] file = files.get(name);
            if (file == null) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes());
            } else {
                StubServer.send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
            }
        });
    }

    /** The number in a part name such as pic[2]. */
    private static int index(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The address the file stored under this name is served at. */
    public String url(String name) {
        return prefix() + name;
    }

    /** What goes before a stored name to make its address. */
    public String prefix() {
        return server.base + "/upload/";
    }

    /** Names joined by commas (as yz_upload_pic answers them), "" giving none. */
    public static List<String> names(String joined) {
        List<String> names = new ArrayList<String>();
        for (String name : String.valueOf(joined).split(",")) {
            if (!name.trim().isEmpty() && !"null".equals(name)) {
                names.add(name.trim());
            }
        }
        return names;
    }
}
