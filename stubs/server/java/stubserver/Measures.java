/*
 * Part of the app's server stand-in: health measurements per owner (blood pressure, sugar, heart rate, other status).
 * A record belongs to an owner (a customer id or a family member id) and is written by a recorder (the logged-in
 * customer); saving one also writes the owner's dynamic (type 20 + measurement type) into the family circle.
 * Also the consult list of Two_Fragment.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Measures {

    static final int PAGE = 15;
    static final long RECENT_MS = 7L * 24 * 60 * 60 * 1000;
    static final String[] LISTS = {"pressureItem", "sugarItem", "heartRateItem", "otherItem"};
    static final String[] BP_KEYS = {"bpBeforeDawn", "bpMorning", "bpNoon", "bpAfternoon", "bpBedtime"};
    static final String[] SUGAR_KEYS = {"bsBeforeDawn", "breakfastFasting", "afterBreakfast", "beforeLunch",
            "afterLunch", "beforeDinner", "afterDinner", "bsBedtime"};

    /** The other-status tags (the entry screen's image tags) and their names. */
    static final Map<String, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        String[] tags = {"well", "headache", "cough", "stomachache", "causesDiarrhea", "backPain", "insomnia", "fever"};
        String[] names = {"很好", "头痛", "咳嗽", "胃疼", "腹泻", "腰疼", "失眠", "发烧"};
        for (int i = 0; i < tags.length; i++) {
            STATUS_NAMES.put(tags[i], names[i]);
        }
    }

    private final StubServer server;
    /** All records, newest first. */
    private final List<Map<String, Object>> records = new ArrayList<>();
    /** Consult items of Two_Fragment, newest first. */
    private final List<Map<String, Object>> consults = new ArrayList<>();

    Measures(StubServer server) {
        this.server = server;
        server.ops.put("addMeasurementData", form -> {
            Map<String, Object> record = add(form, System.currentTimeMillis());
            return record == null ? StubServer.fail("测量类型错误") : StubServer.ok(null);
        });
        server.ops.put("queryMeasurementData", form -> {
            String owner = form.get("ownerId");
            int type = parseInt(form.get("measurementType"));
            List<Map<String, Object>> own = of(owner, type);
            Map<String, Object> reply = StubServer.ok(own.isEmpty() ? null : own.get(0));
            reply.put("otherCustomizeValue", lastLabel(owner));
            return reply;
        });
        server.ops.put("queryMoreMeasurementDetail", form -> {
            int type = parseInt(form.get("type"));
            if (type < 1 || type > 4) {
                return StubServer.fail("测量类型错误");
            }
            List<Map<String, Object>> own = of(form.get("ownerId"), type);
            List<Map<String, Object>> rows = type == 1 ? byDay(own, BP_KEYS) : type == 2 ? byDay(own, SUGAR_KEYS) : own;
            Map<String, Object> reply = StubServer.ok(null);
            reply.put(LISTS[type - 1], page(rows, form.get("currPage")));
            return reply;
        });
        server.ops.put("queryRecentDevelopments", form -> {
            String owner = form.get("ownerId");
            Map<String, Object> reply = StubServer.ok(null);
            reply.put("pressureItem", recent(owner, 1));
            reply.put("sugarItem", recent(owner, 2));
            reply.put("heartRateItem", recent(owner, 3));
            reply.put("otherItem", recent(owner, 4));
            return reply;
        });
        server.ops.put("consult", form -> {
            synchronized (this) {
                return StubServer.ok(page(consults, form.get("currPage")));
            }
        });
    }

    /**
     * Stores one reading given as the app's addMeasurementData form, taken at time (epoch ms), and writes the
     * owner's dynamic; null for an unknown measurementType.
     */
    public synchronized Map<String, Object> add(Map<String, String> form, long time) {
        int type = parseInt(form.get("measurementType"));
        String owner = form.get("ownerId");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("measurementType", type);
        record.put("time", String.valueOf(time));
        record.put("recorder", form.get("custId"));
        record.put("ownerId", owner);
        record.put("key", "");
        record.put("type", "");
        record.put("value", "");
        record.put("systolicValue", "");
        record.put("diastolicValue", "");
        record.put("customizeValue", "");
        String content;
        if (type == 1) {
            record.put("key", form.get("bloodPressureKey"));
            record.put("systolicValue", form.get("systolicValue"));
            record.put("diastolicValue", form.get("diastolicValue"));
            content = form.get("systolicValue") + "/" + form.get("diastolicValue") + " mmHg";
        } else if (type == 2) {
            record.put("key", form.get("sugarKey"));
            record.put("value", form.get("sugarValue"));
            content = form.get("sugarValue") + " mmol/L";
        } else if (type == 3) {
            record.put("type", form.get("type"));
            record.put("value", form.get("heartRateValue"));
            content = form.get("heartRateValue") + " 次/分";
        } else if (type == 4) {
            record.put("value", form.getOrDefault("otherValue", ""));
            record.put("customizeValue", form.getOrDefault("otherCustomizeValue", ""));
            List<String> names = new ArrayList<>();
            for (String tag : ((String) record.get("value")).split(",")) {
                if (STATUS_NAMES.containsKey(tag)) {
                    names.add(STATUS_NAMES.get(tag));
                }
            }
            if (!((String) record.get("customizeValue")).isEmpty()) {
                names.add((String) record.get("customizeValue"));
            }
            content = String.join("、", names);
        } else {
            return null;
        }
        int at = 0;
        while (at < records.size() && Long.parseLong((String) records.get(at).get("time")) > time) {
            at++;
        }
        records.add(at, record);
        server.family.addDynamic(owner, form.get("custId"), 20 + type, content);
        return record;
    }

    /** Adds a consult item of Two_Fragment (newest first). */
    public synchronized void addConsult(String createTime, long likes, long collects, long reports, long reads) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("createTime", createTime);
        item.put("clickLikeNum", likes);
        item.put("collectNum", collects);
        item.put("reportNum", reports);
        item.put("readNum", reads);
        consults.add(0, item);
    }

    /** The owner's records of a type, newest first. */
    public synchronized List<Map<String, Object>> of(String owner, int type) {
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (record.get("ownerId").equals(owner) && (Integer) record.get("measurementType") == type) {
                own.add(record);
            }
        }
        return own;
    }

    /** The label of the owner's last own status, or the button's default text. */
    private String lastLabel(String owner) {
        for (Map<String, Object> record : of(owner, 4)) {
            if (!((String) record.get("customizeValue")).isEmpty()) {
                return (String) record.get("customizeValue");
            }
        }
        return "自定义";
    }

    /** The owner's records of the last seven days, newest first. */
    private List<Map<String, Object>> recent(String owner, int type) {
        List<Map<String, Object>> recent = new ArrayList<>();
        for (Map<String, Object> record : of(owner, type)) {
            if (Long.parseLong((String) record.get("time")) >= System.currentTimeMillis() - RECENT_MS) {
                recent.add(record);
            }
        }
        return recent;
    }

    /** One row per day (newest first): its time and, per slot key, the day's last value ("systolic,diastolic"). */
    private static List<Map<String, Object>> byDay(List<Map<String, Object>> own, String[] keys) {
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Map<String, Object> record : own) {
            String time = (String) record.get("time");
            Map<String, Object> row = days.get(day.format(new Date(Long.parseLong(time))));
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("time", time);
                for (String key : keys) {
                    row.put(key, "");
                }
                days.put(day.format(new Date(Long.parseLong(time))), row);
            }
            String key = (String) record.get("key");
            if ("".equals(row.get(key))) {
                row.put(key, "".equals(record.get("systolicValue")) ? record.get("value")
                        : record.get("systolicValue") + "," + record.get("diastolicValue"));
            }
        }
        return new ArrayList<>(days.values());
    }

    /** Page currPage (1-based) of rows, PAGE rows each. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String currPage) {
        int from = Math.min(rows.size(), Math.max(0, (parseInt(currPage) - 1) * PAGE));
        return new ArrayList<>(rows.subList(from, Math.min(from + PAGE, rows.size())));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
