// Base of the replacement server's areas: one subclass per area, seeded from server-data/<area>.json.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * An area registers its endpoint keys in register() and keeps its data in memory, starting from its
 * seed. Entries of the seed's "config" object go into the config's api map as they are (config-only
 * keys such as phone numbers and page URLs; "{base}" stands for the server's own address).
 */
public abstract class Area {

    protected StubServer server;
    /** This area's data: its seed file, changed in memory as requests arrive. */
    protected JSONObject data;

    void init(StubServer server, JSONObject seed) {
        this.server = server;
        this.data = seed;
        JSONObject config = seed.getJSONObject("config");
        if (config != null) {
            for (String key : config.keySet()) {
                server.api.put(key, config.getString(key));
            }
        }
        register();
    }

    protected abstract void register();

    protected void on(String key, StubServer.Endpoint endpoint) {
        server.endpoints.put(key, endpoint);
        server.api.put(key, server.base + "/api/" + key);
    }

    /** Serves a solid placeholder picture, its colour taken from its path, for every path under prefix. */
    protected void placeholderImages(String prefix, int width, int height) {
        server.pages.put(prefix, ex -> {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.9f));
            g.fillRect(0, 0, width, height);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StubServer.send(ex, 200, "image/png", png.toByteArray());
        });
    }

    /** A new order id, unique over every area's orders: balancePaid is sent the id alone. */
    protected String newOrderId() {
        return String.valueOf(server.orderIds.incrementAndGet());
    }

    public static JSONObject ok(Object obj, String message) {
        return envelope("200", message, obj);
    }

    public static JSONObject fail(String message, Object obj) {
        return envelope("400", message, obj);
    }

    public static JSONObject fail(String message) {
        return fail(message, "");
    }

    private static JSONObject envelope(String code, String message, Object obj) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("obj", obj);
        return answer;
    }
}
