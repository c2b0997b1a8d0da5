/*
 * Collects text and file parameters and serializes them into one request body. Text values are
 * stored already Base64-encoded. writeTo sends a URL-encoded form when no file or stream was
 * added, and multipart otherwise. The whole body is built in memory first, so its exact length is
 * known before the connection's output stream opens.
 */
package com.obveria.network.action;

import com.obveria.network.utils.Base64Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters. Text values go out Base64-encoded (UTF-8); files and streams go out raw as
 * multipart parts. A name put twice keeps its last value.
 */
public class Base64Prarams {

    /**
     * LinkedHashMap keeps parameters in the order first put; putting a name again replaces its
     * value but keeps its place.
     */
    private final Map<String, String> texts = new LinkedHashMap<String, String>();
    private final Map<String, InputStream> files = new LinkedHashMap<String, InputStream>();

    public void put(String key, String value) {
        // A null value is skipped, which also leaves any earlier value for that key in place.
        if (value != null) {
            texts.put(key, Base64Util.encryptBASE64(value));
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        // The file is opened here, so a missing file fails at put time, and the stream stays open
        // until writeTo closes it.
        put(key, new FileInputStream(file));
    }

    public void put(String key, InputStream stream) {
        files.put(key, stream);
    }

    /** Writes the parameters as the body of a POST: a form, or multipart when a file is present. */
    public void writeTo(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (files.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : texts.entrySet()) {
                // Base64 output can hold '+', '/' and '=', which a form would misread, so keys and
                // values are URL-encoded as well.
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            body.write(sb.toString().getBytes("UTF-8"));
        } else {
            // The nanoTime suffix makes a boundary unlikely to occur inside the file bytes.
            String boundary = "----Base64Prarams" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, String> e : texts.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            try {
                for (Map.Entry<String, InputStream> e : files.entrySet()) {
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getKey() + ".jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    InputStream in = e.getValue();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    body.write("\r\n".getBytes("UTF-8"));
                }
            } finally {
                // Every stream is closed even when a read fails, so the streams are used up after
                // one multipart write.
                for (InputStream s : files.values()) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        // This must be set before getOutputStream; it sends a Content-Length instead of chunking.
        conn.setFixedLengthStreamingMode(body.size());
        OutputStream out = conn.getOutputStream();
        try {
            body.writeTo(out);
        } finally {
            out.close();
        }
    }
}
