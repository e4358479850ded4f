// Stand-in for the app's server: courses, app and firmware versions, share settings,
// evaluations, messages, feedback and upload names/credentials (home/*, us/*, evaluate/*, pc/msg/*,
// pc/feedback/add/), from data.json and what users send.
package com.nornelor.stub.backend;

import static com.nornelor.stub.backend.Backend.copy;
import static com.nornelor.stub.backend.Backend.m;
import static com.nornelor.stub.backend.Backend.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornelor.stub.backend.Accounts.Account;
import com.nornelor.stub.backend.Backend.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Catalog {
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> evaluations = new ArrayList<>();
    private final Backend b;
    private int nextMsg = 1;

    Catalog(Backend b) {
        this.b = b;
        Backend.Api home = c -> {
            JsonObject h = b.data.getAsJsonObject("home").getAsJsonObject(c.s("play_type").isEmpty() ? "1" : c.s("play_type"));
            if (h == null) throw new Fail(40001, "invalid parameter: play_type");
            return m("banner_section", jumps(h, "banner_section"), "icon_section", jumps(h, "icon_section"),
                    "course_section", h.get("course_section"));
        };
        b.routes.put("home/index/", home);
        b.routes.put("home/bicycle/index/", home);
        b.routes.put("home/skis/index/", home);
        b.routes.put("home/course/list/", c -> {
            String play = c.req("play_type"), category = c.req("category_id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("courses")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("play_type").getAsString().equals(play) && o.getAsJsonArray("categories").toString().contains("\"" + category + "\"")) {
                    list.add(m("is_multi", 0, "single_course_info", course(o.get("id").getAsString())));
                }
            }
            return page("complex_course_list", list, c.i("page", 1), c.i("limit", 20));
        });
        b.routes.put("home/course/detail/", c -> {
            Map<String, Object> course = course(c.req("course_id"));
            if (course == null) throw new Fail(40400, "course not found");
            return m("complex_course_info", m("is_multi", 0, "single_course_info", course));
        });
        b.routes.put("us/app/version/", c -> m("version_info", newest("app_versions", c.req("app_version"), "", "")));
        b.routes.put("us/firmware/version/", c -> m("version_info",
                newest("firmware_versions", c.req("firmware_version"), c.req("play_type"), c.s("bluetooth_name"))));
        b.routes.put("us/setting/", c -> m("common_setting", b.data.get("common_setting")));
        b.routes.put("evaluate/words/", c -> copy(b.data.getAsJsonObject("evaluate_words")));
        b.routes.put("evaluate/status/", c -> {
            Account a = c.me();
            String course = c.s("course_id"), type = c.req("eval_type");
            boolean done = evaluations.stream().anyMatch(e -> e.get("uid").equals(a.uid) && e.get("course_id").equals(course) && e.get("eval_type").equals(type));
            return m("alert_type", done ? 0 : 1, "course_id", course.matches("\\d{1,9}") ? Integer.parseInt(course) : 0, "eval_type", c.i("eval_type", 0));
        });
        b.routes.put("evaluate/add/", c -> {
            Account a = c.me();
            evaluations.add(Map.of("uid", a.uid, "course_id", c.s("course_id"), "eval_type", c.req("eval_type"), "eval_txt", c.req("eval_txt")));
            return m();
        });
        b.routes.put("pc/feedback/add/", c -> {
            Account a = c.me();
            String desc = c.req("desc");
            feedback.add(Map.of("uid", a.uid, "feed_types", c.s("feed_types"), "desc", desc, "img_uris", c.s("img_uris"),
                    "phone", c.s("phone"), "name", c.s("name")));
            message(a, b.data.getAsJsonObject("feedback_message"), desc);
            return m();
        });
        b.routes.put("pc/msg/list/", c -> {
            Account a = c.me();
            String type = c.s("msg_type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> msg : a.msgs) if (type.isEmpty() || type.equals(msg.get("type"))) list.add(msg);
            Collections.reverse(list);
            return page("msg_list", list, c.i("page", 1), c.i("limit", 20));
        });
        b.routes.put("pc/msg/read/status/", c -> {
            Account a = c.me();
            return m("has_unread", a.msgs.stream().anyMatch(msg -> !a.readMsgs.contains((String) msg.get("id"))) ? "1" : "0");
        });
        b.routes.put("pc/msg/mark/read/", c -> {
            Account a = c.me();
            String id = c.req("msg_id");
            if (a.msgs.stream().noneMatch(msg -> msg.get("id").equals(id))) throw new Fail(40400, "message not found");
            a.readMsgs.add(id);
            return m();
        });
        b.routes.put("us/upload/gen/name/", c -> {
            Account a = c.me();
            List<Map<String, Object>> files = new ArrayList<>();
            for (String name : c.req("file_names").split(",")) {
                String base = name.trim().substring(name.trim().lastIndexOf('/') + 1);
                String ext = base.contains(".") ? base.substring(base.lastIndexOf('.')) : ".jpg";
                files.add(m("filename", base, "filepath", c.i("upload_type", 400) + "/" + a.uid + "/" + UUID.randomUUID() + ext));
            }
            return m("bucket", cos("bucket"), "file_list", files);
        });
        b.routes.put("us/upload/sign/oss/", c -> {
            c.me();
            long now = System.currentTimeMillis() / 1000;
            return m("oss_sign_info", m("app_id", cos("app_id"), "bucket", cos("bucket"), "region", cos("region"),
                    "start_time", String.valueOf(now), "expired_time", String.valueOf(now + 1800),
                    "tmp_secret_id", UUID.randomUUID().toString(), "tmp_secret_key", UUID.randomUUID().toString(),
                    "security_token", UUID.randomUUID().toString()));
        });
    }

    /** A course of data.json in the shape of SingleCourseInfo, or null. */
    Map<String, Object> course(String id) {
        for (JsonElement e : b.data.getAsJsonArray("courses")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("id").getAsString().equals(id)) continue;
            Map<String, Object> out = copy(o);
            out.keySet().removeAll(List.of("play_type", "categories", "cover", "video"));
            String cover = o.get("cover").getAsString(), video = o.get("video").getAsString();
            out.put("duration_to_minutes", String.valueOf(o.get("duration").getAsInt() / 60));
            out.put("cover_uri", cover);
            out.put("detail_cover_uri", cover);
            out.put("cover_urls", urls(cover));
            out.put("video_info", m("video_id", id, "duration", o.get("duration").getAsString(), "ori_urls", urls(video),
                    "transcode_list", List.of(m("definition", "sd", "urls", urls(video)))));
            List<JsonElement> muscles = new ArrayList<>();
            for (String mid : o.get("muscle_ids").getAsString().split(",")) {
                JsonElement muscle = b.data.getAsJsonObject("muscles").get(mid.trim());
                if (muscle != null) muscles.add(muscle);
            }
            out.put("muscle_list", muscles);
            return out;
        }
        return null;
    }

    void message(Account a, JsonObject template, String arg) {
        a.msgs.add(m("id", String.valueOf(nextMsg++), "app_id", "1", "type", template.get("type").getAsString(),
                "title", template.get("title").getAsString(), "summary", template.get("summary").getAsString(),
                "content", template.get("content").getAsString().replace("%s", arg), "icon_uri", b.data.get("message_icon").getAsString()));
    }

    private static Map<String, Object> urls(String url) {
        return m("uri", url, "urls", List.of(url), "width", 64, "height", 64);
    }

    private static List<Map<String, Object>> jumps(JsonObject home, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            list.add(m("jump_uri", o.get("jump_uri").getAsString(), "cover_urls", urls(o.get("cover").getAsString())));
        }
        return list;
    }

    private String cos(String key) {
        return b.data.getAsJsonObject("cos").get(key).getAsString();
    }

    /** The highest version above current among those for this play type and name prefix, or null. */
    private JsonObject newest(String list, String current, String play, String bluetoothName) {
        JsonObject best = null;
        for (JsonElement e : b.data.getAsJsonArray(list)) {
            JsonObject v = e.getAsJsonObject();
            if (!play.isEmpty() && !v.get("play_type").getAsString().equals(play)) continue;
            if (!bluetoothName.isEmpty() && !bluetoothName.toUpperCase().startsWith(v.get("bluetooth_name").getAsString().toUpperCase())) continue;
            String version = v.get("version").getAsString();
            if (compare(version, current) > 0 && (best == null || compare(version, best.get("version").getAsString()) > 0)) best = v;
        }
        return best;
    }

    /** Compares dotted versions part by part as numbers: 1.10.0 is above 1.9.2. */
    private static int compare(String x, String y) {
        String[] a = x.replaceAll("[^0-9.]", "").split("\\."), c = y.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, c.length); i++) {
            long p = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0, q = i < c.length && !c[i].isEmpty() ? Long.parseLong(c[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
