// City feed area of the replacement server: posts, likes and threaded comments (ac_usermy_friend).
package com.obveria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * data.posts: {xid, uid, time, zh_content (Base64 text as posted), pics (upload names), likes
 * (user ids)}; data.comments: {xid, pid (post), parentid (the post or the comment answered), uid,
 * time, zh_content}. Posts and comments share one id sequence, so a parent id names one of them.
 */
public class FeedApi extends Area {

    static final int PAGE_SIZE = 10;

    @Override
    protected void register() {
        on("ac_usermy_friend", r -> {
            JSONObject me = server.area(AccountApi.class).signedIn(r.get("id"), r.get("session_key"));
            String type = String.valueOf(r.get("type"));
            if (type.equals("2") || type.equals("3")) {
                if (type.equals("3") && me == null) {
                    return fail("请先登录");
                }
                List<JSONObject> posts = new ArrayList<JSONObject>();
                for (JSONObject p : list("posts")) {
                    if (type.equals("2") || p.getString("uid").equals(me.getString("id"))) {
                        posts.add(0, p);
                    }
                }
                JSONArray page = new JSONArray();
                int from = (page(r.get("page")) - 1) * PAGE_SIZE;
                for (int i = from; i < posts.size() && i < from + PAGE_SIZE; i++) {
                    page.add(show(posts.get(i), me));
                }
                return ok(page, "");
            } else if (type.equals("6")) {
                JSONArray comments = new JSONArray();
                for (JSONObject c : list("comments")) {
                    if (c.getString("pid").equals(r.get("tid"))) {
                        JSONObject answered = find("comments", c.getString("parentid"));
                        JSONObject row = new JSONObject(true);
                        row.put("xid", c.getString("xid"));
                        row.put("a", user(c).getString("zh_nickname"));
                        row.put("b", answered == null ? "" : user(answered).getString("zh_nickname"));
                        row.put("time", c.getString("time"));
                        row.put("zh_content", c.getString("zh_content"));
                        row.put("zh_pic", user(c).getString("zh_pic"));
                        comments.add(row);
                    }
                }
                return ok(comments, "");
            }
            if (me == null) {
                return fail("请先登录");
            }
            if (type.equals("1")) {
                return add(r, me);
            }
            JSONObject post = find("posts", r.get("tid"));
            if (post == null) {
                return fail("该动态不存在");
            }
            JSONArray likes = post.getJSONArray("likes");
            switch (type) {
                case "4":
                    if (!likes.contains(me.getString("id"))) {
                        likes.add(me.getString("id"));
                    }
                    return ok("", "点赞成功");
                case "5":
                    likes.remove(me.getString("id"));
                    return ok("", "已取消点赞");
                case "7":
                    if (!post.getString("uid").equals(me.getString("id"))) {
                        return fail("只能删除自己的发布");
                    }
                    data.getJSONArray("posts").remove(post);
                    for (JSONObject c : list("comments")) {
                        if (c.getString("pid").equals(post.getString("xid"))) {
                            data.getJSONArray("comments").remove(c);
                        }
                    }
                    return ok("", "删除成功");
                default:
                    return fail("未知操作");
            }
        });
    }

    /** type "1": a new post (zh_pid "0") or a comment on post zh_pid answering zh_parentid. */
    private JSONObject add(StubServer.Req r, JSONObject me) {
        String content = r.get("zh_content");
        if (content == null || content.trim().isEmpty()) {
            return fail("请输入内容");
        }
        JSONObject item = new JSONObject(true);
        item.put("xid", String.valueOf(nextId()));
        item.put("uid", me.getString("id"));
        item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        item.put("zh_content", content);
        if ("0".equals(r.get("zh_pid"))) {
            item.put("pics", new JSONArray(new ArrayList<Object>(UploadApi.names(r.get("zh_pic")))));
            item.put("likes", new JSONArray());
            data.getJSONArray("posts").add(item);
            return ok("", "发布成功");
        }
        JSONObject post = find("posts", r.get("zh_pid"));
        String parent = r.get("zh_parentid");
        JSONObject answered = find("comments", parent);
        if (post == null || !(post.getString("xid").equals(parent)
                || answered != null && answered.getString("pid").equals(post.getString("xid")))) {
            return fail("该动态不存在");
        }
        item.put("pid", post.getString("xid"));
        item.put("parentid", parent);
        data.getJSONArray("comments").add(item);
        return ok("", "评论成功");
    }

    private JSONObject show(JSONObject p, JSONObject me) {
        JSONObject row = new JSONObject(true);
        row.put("xid", p.getString("xid"));
        row.put("zh_nickname", user(p).getString("zh_nickname"));
        row.put("userpic", user(p).getString("zh_pic"));
        row.put("timet", p.getString("time"));
        row.put("zh_content", p.getString("zh_content"));
        row.put("mun", p.getJSONArray("likes").size());
        row.put("newtype", me != null && p.getJSONArray("likes").contains(me.getString("id")) ? "1" : "0");
        row.put("son", p.getJSONArray("pics"));
        row.put("base_url", server.area(UploadApi.class).prefix());
        return row;
    }

    private JSONObject user(JSONObject item) {
        JSONObject u = server.area(AccountApi.class).byId(item.getString("uid"));
        return u != null ? u : new JSONObject();
    }

    /** The stored "posts" or "comments". */
    public List<JSONObject> list(String name) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray(name)) {
            items.add((JSONObject) o);
        }
        return items;
    }

    private JSONObject find(String name, String xid) {
        for (JSONObject item : list(name)) {
            if (item.getString("xid").equals(xid)) {
                return item;
            }
        }
        return null;
    }

    private int nextId() {
        int max = 0;
        for (String name : new String[] { "posts", "comments" }) {
            for (JSONObject item : list(name)) {
                max = Math.max(max, Integer.parseInt(item.getString("xid")));
            }
        }
        return max + 1;
    }

    static int page(String page) {
        try {
            return Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
