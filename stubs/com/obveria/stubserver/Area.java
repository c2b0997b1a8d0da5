// Base of the replacement server's areas: one subclass per area, seeded from server-data/<area>.json.
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONObject;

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
