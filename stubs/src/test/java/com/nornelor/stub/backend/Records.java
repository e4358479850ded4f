// Stand-in for the app's server: workout records and everything computed from them (record/*,
// pc/index/, pc/rank/list/, setting/*, us/timestamp/).
package com.nornelor.stub.backend;

import static com.nornelor.stub.backend.Backend.m;
import static com.nornelor.stub.backend.Backend.num;
import static com.nornelor.stub.backend.Backend.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.nornelor.stub.backend.Accounts.Account;
import com.nornelor.stub.backend.Backend.Call;
import com.nornelor.stub.backend.Backend.Fail;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Records {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** One reported workout, kept as sent. history: came through record/history/report/. */
    static final class Rec {
        final String id, seq;
        final int play;
        final JsonObject raw;
        final long time;
        final boolean history;
        boolean confirmed;

        Rec(String id, String seq, int play, JsonObject raw, boolean history) {
            this.id = id;
            this.seq = seq;
            this.play = play;
            this.raw = raw;
            this.history = history;
            this.confirmed = !history;
            long t = num(raw, "time_number");
            this.time = t > 0 ? t : System.currentTimeMillis() / 1000;
        }

        long n(String key) {
            return num(raw, key);
        }

        LocalDate day() {
            return Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
        }
    }

    private final Backend b;
    private int nextId = 1;

    Records(Backend b) {
        this.b = b;
        b.routes.put("record/report/result/", c -> m("report_status_list", report(c, false)));
        b.routes.put("record/history/report/", c -> m("report_status_list", report(c, true)));
        b.routes.put("record/report/detail/", this::reportDetail);
        b.routes.put("record/list/", c -> {
            Account a = c.me();
            List<Rec> list = filter(a, c.s("play_type"), day(c.s("time_start"), LocalDate.MIN), day(c.s("time_end"), LocalDate.MAX));
            Map<String, Object> out = page("record_result_list",
                    list.stream().map(r -> result(a, r)).collect(Collectors.toList()), c.i("page", 1), c.i("limit", 20));
            out.put("record_stat_info", m("total_duration", minutes(sum(list, r -> true, "duration")), "total_calorie", sum(list, r -> true, "calorie")));
            out.put("target_status_list", targets(a, list));
            return out;
        });
        b.routes.put("record/info/", c -> {
            Account a = c.me();
            String seq = c.s("seq_num"), id = c.s("record_id");
            for (Rec r : a.records) {
                if (!seq.isEmpty() ? r.seq.equals(seq) : r.id.equals(id)) return m("record_result_info", result(a, r));
            }
            throw new Fail(40400, "record not found");
        });
        b.routes.put("record/stat/", this::stat);
        b.routes.put("record/history/list/", c -> {
            Account a = c.me();
            boolean claimed = c.s("confirm_type").equals("1");
            List<Map<String, Object>> list = a.records.stream().filter(r -> r.history && r.confirmed == claimed)
                    .sorted(Comparator.comparingLong((Rec r) -> r.time).reversed()).map(r -> history(a, r)).collect(Collectors.toList());
            return page("record_history_list", list, c.i("page", 1), c.i("limit", 20));
        });
        b.routes.put("record/history/confirm/", c -> {
            Account a = c.me();
            List<Map<String, Object>> status = new ArrayList<>();
            if (c.s("seq_num").isEmpty()) {
                for (Rec r : a.records) if (r.history && !r.confirmed) {
                    r.confirmed = true;
                    status.add(m("seq_num", r.seq, "status", 1));
                }
            } else for (String seq : c.s("seq_num").split(",")) {
                Rec r = find(a, seq.trim());
                boolean ok = r != null && r.history && !r.confirmed;
                if (ok) r.confirmed = true;
                status.add(m("seq_num", seq.trim(), "status", ok ? 1 : 0));
            }
            return m("report_status_list", status);
        });
        b.routes.put("record/history/delete/", c -> {
            Account a = c.me();
            Rec r = find(a, c.req("seq_num"));
            if (r == null || !r.history) throw new Fail(40400, "record not found");
            a.records.remove(r);
            return m();
        });
        b.routes.put("pc/rank/list/", c -> {
            Account me = c.me();
            int type = c.i("rank_type", 1);
            List<Account> ranked = ranking(type, LocalDate.MIN, LocalDate.MAX);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) rows.add(rank(ranked.get(i), i + 1, LocalDate.MIN, LocalDate.MAX));
            Map<String, Object> out = page("rank_list", rows, c.i("page", 1), c.i("limit", 20));
            out.put("user_rank", rank(me, ranked.indexOf(me) + 1, LocalDate.MIN, LocalDate.MAX));
            return out;
        });
        b.routes.put("pc/index/", c -> {
            Account a = c.me();
            LocalDate from = day(c.s("time_start"), LocalDate.MIN), to = day(c.s("time_end"), LocalDate.MAX);
            Map<String, Object> best = m("best_rank", 0, "best_rank_name", "", "best_score", "", "best_score_unit", "");
            for (int type = 1; type <= 9; type++) {
                int place = ranking(type, from, to).indexOf(a) + 1;
                if (place > 0 && (place < (int) best.get("best_rank") || (int) best.get("best_rank") == 0)) {
                    JsonObject t = b.data.getAsJsonObject("rank_types").getAsJsonObject(String.valueOf(type));
                    best = m("best_rank", place, "best_rank_name", t.get("name").getAsString(),
                            "best_score", display(type, sums(a, from, to)[type - 1]), "best_score_unit", t.get("unit").getAsString());
                }
            }
            return m("target_status_list", targets(a, filter(a, "", from, to)), "best_rank_info", best,
                    "free_limit", b.data.get("free_limit").getAsString());
        });
        b.routes.put("setting/user/", c -> m("user_setting", c.me().setting));
        b.routes.put("setting/set/", c -> {
            Account a = c.me();
            for (String k : new String[]{"enable_notify", "enable_speech"}) {
                if (c.s(k).isEmpty()) continue;
                if (!c.s(k).matches("[01]")) throw new Fail(40001, "invalid parameter: " + k);
                a.setting.put(k, c.i(k, 0));
            }
            int days = c.i("weekly_days", -1), minutes = c.i("daily_minutes", -1);
            if (days != -1 && (days < 1 || days > 7)) throw new Fail(40001, "invalid parameter: weekly_days");
            if (minutes != -1 && (minutes < 1 || minutes > 1440)) throw new Fail(40001, "invalid parameter: daily_minutes");
            if (days != -1) a.setting.put("weekly_days", days);
            if (minutes != -1) a.setting.put("daily_minutes", minutes);
            return m();
        });
        b.routes.put("setting/hardware/", c -> {
            Account a = b.accounts.byToken(c.token);
            Map<String, Object> hw = m("enable_speech", a == null ? 1 : a.setting.get("enable_speech"));
            b.data.getAsJsonObject("hardware_names").entrySet().forEach(e -> hw.put(e.getKey(), e.getValue()));
            return m("hardware_setting", hw);
        });
        b.routes.put("us/timestamp/", c -> m("timestamp", Backend.now()));
    }

    /**
     * record holds a JSON object of records keyed by seq_num. A record that cannot be read is
     * refused for good with 50400; one already held is answered as accepted again.
     */
    private List<Map<String, Object>> report(Call c, boolean history) throws Fail {
        Account a = c.me();
        List<Rec> valid = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : records(c).entrySet()) {
            JsonObject raw = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : new JsonObject();
            int play = c.i("play_type", 0);
            if (play < 1 || play > 4) play = (int) num(raw, "play_type");
            if (raw.size() == 0 || play < 1 || play > 4 || num(raw, "duration") < 0 || num(raw, "calorie") < 0) {
                throw new Fail(50400, "invalid record " + e.getKey());
            }
            valid.add(new Rec(String.valueOf(nextId++), e.getKey(), play, raw, history));
        }
        List<Map<String, Object>> status = new ArrayList<>();
        for (Rec r : valid) {
            if (find(a, r.seq) == null) a.records.add(r);
            status.add(m("seq_num", r.seq, "status", 1));
        }
        return status;
    }

    /** Detail samples keyed by detail_seq_num; each adds its content's data to its record's samples. */
    private Map<String, Object> reportDetail(Call c) throws Fail {
        Account a = c.me();
        List<Map<String, Object>> status = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : records(c).entrySet()) {
            JsonObject d = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : new JsonObject();
            JsonElement content = d.get("content");
            if (content == null || !d.has("seq_num") || !(content.isJsonObject() || content.isJsonArray())) {
                throw new Fail(50400, "invalid detail " + e.getKey());
            }
            JsonObject merged = a.details.computeIfAbsent(d.get("seq_num").getAsString(), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("spt_res", 0);
                o.add("data", new JsonArray());
                o.add("parts", new JsonArray());
                return o;
            });
            JsonPrimitive part = new JsonPrimitive(e.getKey());
            if (!merged.getAsJsonArray("parts").contains(part)) {
                merged.getAsJsonArray("parts").add(part);
                JsonObject o = content.isJsonObject() ? content.getAsJsonObject() : null;
                if (o == null) merged.getAsJsonArray("data").addAll(content.getAsJsonArray());
                else if (o.has("data") && o.get("data").isJsonArray()) merged.getAsJsonArray("data").addAll(o.getAsJsonArray("data"));
                if (o != null && o.has("spt_res")) merged.add("spt_res", o.get("spt_res"));
            }
            status.add(m("detail_seq_num", e.getKey(), "status", 1));
        }
        return m("report_status_list", status);
    }

    private static JsonObject records(Call c) throws Fail {
        try {
            return JsonParser.parseString(c.req("record")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(50400, "record is not a JSON object");
        }
    }

    /**
     * Totals per period between time_start and time_end: time_type 4 by day, 3 by week (Monday to
     * Sunday), 2 by month, 1 by year, otherwise one period.
     */
    private Map<String, Object> stat(Call c) throws Fail {
        Account a = c.me();
        String type = c.s("time_type");
        List<Rec> list = filter(a, c.s("play_type"), day(c.s("time_start"), LocalDate.MIN), day(c.s("time_end"), LocalDate.MAX));
        Map<String, List<Rec>> periods = new LinkedHashMap<>();
        list.stream().sorted(Comparator.comparingLong(r -> r.time)).forEach(r -> periods.computeIfAbsent(period(r.day(), type), k -> new ArrayList<>()).add(r));
        List<Map<String, Object>> stats = new ArrayList<>();
        periods.forEach((key, recs) -> {
            Predicate<Rec> slide = r -> r.play == 1, machine = r -> r.play > 1;
            int days = days(recs).size();
            long minutes = minutes(sum(recs, r -> true, "duration"));
            stats.add(m("time_format", key, "total_duration", minutes, "total_days", days,
                    "avg_day_duration", days == 0 ? 0 : minutes / days, "max_persist_days", streak(recs),
                    "total_calorie", sum(recs, r -> true, "calorie"), "total_motion_times", recs.size(),
                    "skis_total_skis_times", sum(recs, slide, "success_cnt"), "skis_total_motion_times", recs.stream().filter(slide).count(),
                    "bicycle_total_motion_times", recs.stream().filter(machine).count(),
                    "bicycle_total_distance", Math.round(sum(recs, machine, "distance") / 1000.0)));
        });
        List<Rec> all = filter(a, "", LocalDate.MIN, LocalDate.MAX);
        Map<String, Object> allStat = m("max_persist_days", streak(all), "total_days", days(all).size(),
                "total_duration", minutes(sum(all, r -> true, "duration")),
                "skis_total_skis_times", sum(all, r -> r.play == 1, "success_cnt"),
                "bicycle_total_distance", Math.round(sum(all, r -> r.play == 2, "distance") / 1000.0),
                "elliptical_total_distance", Math.round(sum(all, r -> r.play == 3, "distance") / 1000.0),
                "rower_total_distance", Math.round(sum(all, r -> r.play == 4, "distance") / 1000.0));
        long unclaimed = a.records.stream().filter(r -> !r.confirmed).count();
        return m("on_confirm_cnt", String.valueOf(unclaimed), "all_stat_info", allStat, "stat_list", stats, "user_setting", a.setting);
    }

    private static String period(LocalDate d, String timeType) {
        switch (timeType) {
            case "4": return d.format(DAY);
            case "3": return d.with(DayOfWeek.MONDAY).format(DAY) + "," + d.with(DayOfWeek.SUNDAY).format(DAY);
            case "2": return d.format(DateTimeFormatter.ofPattern("yyyyMM"));
            case "1": return String.valueOf(d.getYear());
            default: return "";
        }
    }

    /** The claimed records of one play type ("" or "0": all) between two days, newest first. */
    private static List<Rec> filter(Account a, String play, LocalDate from, LocalDate to) {
        return a.records.stream().filter(r -> r.confirmed && (play.isEmpty() || play.equals("0") || play.equals(String.valueOf(r.play))))
                .filter(r -> !r.day().isBefore(from) && !r.day().isAfter(to))
                .sorted(Comparator.comparingLong((Rec r) -> r.time).reversed()).collect(Collectors.toList());
    }

    /** Per day with records: status 1 when that day's minutes reach the daily goal, else 0. */
    private static List<Map<String, Object>> targets(Account a, List<Rec> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (LocalDate d : days(list)) {
            long min = minutes(sum(list, r -> r.day().equals(d), "duration"));
            out.add(m("date", d.format(DAY), "status", min >= a.setting.get("daily_minutes") ? 1 : 0));
        }
        return out;
    }

    /**
     * Per rank type, the sums it ranks by: 1 duration (s), 2 slide count, 3 slide kcal, 4 bike
     * distance (m), 5 bike kcal, 6 and 7 elliptical, 8 and 9 rower.
     */
    private static long[] sums(Account a, LocalDate from, LocalDate to) {
        List<Rec> l = filter(a, "", from, to);
        return new long[]{sum(l, r -> true, "duration"), sum(l, r -> r.play == 1, "success_cnt"), sum(l, r -> r.play == 1, "calorie"),
                sum(l, r -> r.play == 2, "distance"), sum(l, r -> r.play == 2, "calorie"), sum(l, r -> r.play == 3, "distance"),
                sum(l, r -> r.play == 3, "calorie"), sum(l, r -> r.play == 4, "distance"), sum(l, r -> r.play == 4, "calorie")};
    }

    /** Accounts with a score of this rank type, best first. */
    private List<Account> ranking(int type, LocalDate from, LocalDate to) throws Fail {
        if (type < 1 || type > 9) throw new Fail(40001, "invalid parameter: rank_type");
        List<Account> list = new ArrayList<>();
        b.accounts.all().forEach(x -> {
            if (sums(x, from, to)[type - 1] > 0) list.add(x);
        });
        list.sort(Comparator.comparingLong((Account x) -> -sums(x, from, to)[type - 1]));
        return list;
    }

    private static Map<String, Object> rank(Account a, int place, LocalDate from, LocalDate to) {
        long[] s = sums(a, from, to);
        return m("rank_index", place, "total_duration", minutes(s[0]), "skis_total_skis_times", s[1], "skis_total_calorie", s[2],
                "bicycle_total_distance", km(s[3]), "bicycle_total_calorie", s[4], "elliptical_total_distance", km(s[5]),
                "elliptical_total_calorie", s[6], "rower_total_distance", km(s[7]), "rower_total_calorie", s[8], "user_info", user(a));
    }

    private static String display(int type, long value) {
        return type == 1 ? String.valueOf(minutes(value)) : type % 2 == 0 && type > 2 ? km(value) : String.valueOf(value);
    }

    private Map<String, Object> result(Account a, Rec r) {
        Map<String, Object> course = b.catalog.course(String.valueOf(r.n("course_id")));
        JsonObject detail = a.details.get(r.seq);
        String content = null, avgRes = null, maxRes = null;
        if (detail != null) {
            JsonObject c = new JsonObject();
            c.add("spt_res", detail.get("spt_res"));
            c.add("data", detail.get("data"));
            content = c.toString();
            long total = 0, max = 0, n = 0;
            for (JsonElement s : detail.getAsJsonArray("data")) {
                if (!s.isJsonObject()) continue;
                long re = num(s.getAsJsonObject(), "re");
                total += re;
                max = Math.max(max, re);
                n++;
            }
            if (n > 0) {
                avgRes = String.valueOf(Math.round((double) total / n));
                maxRes = String.valueOf(max);
            }
        }
        long duration = r.n("duration"), distance = r.n("distance");
        Map<String, Object> out = m("seq_num", r.seq, "name", course != null ? course.get("title") : name(r), "play_type", r.play,
                "game_type", r.n("game_type"), "calorie", r.n("calorie"), "duration", String.valueOf(duration),
                "duration_format", String.valueOf(minutes(duration)), "distance", String.valueOf(distance), "distance_format", km(distance),
                "avg_speed_format", duration > 0 ? String.format(Locale.ROOT, "%.1f", distance * 3.6 / duration) : "0.0",
                "avg_resistance", r.raw.has("avg_resistance") ? String.valueOf(r.n("avg_resistance")) : avgRes,
                "max_resistance", r.raw.has("max_resistance") ? String.valueOf(r.n("max_resistance")) : maxRes,
                "cadence_reach_format", r.raw.has("cadence_reach") ? String.valueOf(Math.round(r.n("cadence_reach") / 1000.0)) : null,
                "success_cnt", r.n("success_cnt"), "single_target", r.n("single_target"), "is_success", r.n("is_success"),
                "is_ai", course != null ? course.get("is_ai") : 0, "time_number", String.valueOf(r.time),
                "course_id", r.n("course_id") > 0 ? String.valueOf(r.n("course_id")) : "", "single_course_info", course,
                "user_info", user(a), "record_detail", content);
        if (r.n("time_begin") > 0) out.put("time_begin", String.valueOf(r.n("time_begin")));
        if (r.n("time_end") > 0) out.put("time_end", String.valueOf(r.n("time_end")));
        return out;
    }

    private Map<String, Object> history(Account a, Rec r) {
        return m("id", r.id, "uid", a.uid, "seq_num", r.seq, "name", name(r), "play_type", r.play, "game_type", r.n("game_type"),
                "calorie", r.n("calorie"), "duration", String.valueOf(r.n("duration")), "duration_format", String.valueOf(minutes(r.n("duration"))),
                "day_number", r.day().format(DAY), "time_number", String.valueOf(r.time), "is_success", r.n("is_success"),
                "success_cnt", r.n("success_cnt"), "total_cnt", r.n("total_cnt"), "user_info", user(a));
    }

    private String name(Rec r) {
        JsonObject names = b.data.getAsJsonObject("record_names");
        return names.has(String.valueOf(r.play)) ? names.get(String.valueOf(r.play)).getAsString() : "";
    }

    private static Map<String, Object> user(Account a) {
        return m("avatar_uri", a.profile.get("avatar_uri"), "nickname", a.profile.get("nickname"));
    }

    private static Rec find(Account a, String seq) {
        for (Rec r : a.records) if (r.seq.equals(seq)) return r;
        return null;
    }

    private static long sum(List<Rec> list, Predicate<Rec> which, String key) {
        return list.stream().filter(which).mapToLong(r -> r.n(key)).sum();
    }

    private static TreeSet<LocalDate> days(List<Rec> list) {
        return list.stream().map(Rec::day).collect(Collectors.toCollection(TreeSet::new));
    }

    /** The longest run of consecutive days with records. */
    private static int streak(List<Rec> list) {
        int best = 0, run = 0;
        LocalDate prev = null;
        for (LocalDate d : days(list)) {
            run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
            best = Math.max(best, run);
            prev = d;
        }
        return best;
    }

    private static long minutes(long seconds) {
        return Math.round(seconds / 60.0);
    }

    private static String km(long metres) {
        return String.format(Locale.ROOT, "%.2f", metres / 1000.0);
    }

    private static LocalDate day(String yyyyMMdd, LocalDate def) throws Fail {
        if (yyyyMMdd.isEmpty()) return def;
        try {
            return LocalDate.parse(yyyyMMdd, DAY);
        } catch (RuntimeException e) {
            throw new Fail(40001, "invalid date: " + yyyyMMdd);
        }
    }
}
