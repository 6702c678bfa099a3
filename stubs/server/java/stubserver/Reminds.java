/*
 * Part of the app's server stand-in: reminders per customer and attentor, and the calendar.
 * A reminder is a record named as the app's AttentionModel reads it: type (1 medicine, 2 measurement, 3 other),
 * content, beginTime / endTime (epoch milliseconds; endTime "" = no end), stepContent (weekdays 一..日),
 * attentionTime ("HH:MM,..."), attSwitch (1 = switched off), setupId (who set it up), attentorId (whom it is for),
 * telephone, step and version. Operations: queryRemind, addRemind (also a type 10 dynamic of the attentor),
 * modifyRemind (checks version), delRemind, queryCalendar.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Reminds {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] TYPE_NAMES = {"", "用药提醒", "测量提醒", "其他提醒"};

    public final List<Map<String, Object>> reminds = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(7000);
    private final StubServer server;

    Reminds(StubServer server) {
        this.server = server;
        server.ops.put("queryRemind", form -> {
            String attentorId = form.getOrDefault("attentorId", "");
            return StubServer.ok(remindsFor(attentorId.isEmpty() ? form.get("custId") : attentorId));
        });
        server.ops.put("addRemind", form -> {
            Map<String, Object> remind = new LinkedHashMap<>();
            remind.put("id", String.valueOf(ids.incrementAndGet()));
            remind.put("setupId", form.get("custId"));
            remind.put("attentorId", form.get("attentorId"));
            remind.put("telephone", form.getOrDefault("telephone", ""));
            remind.put("version", 1);
            fill(remind, form);
            reminds.add(remind);
            synchronized (server.family) {
                Map<String, Object> dynamic = server.family.addDynamic(form.get("attentorId"), form.get("custId"), 10,
                        "新增" + TYPE_NAMES[(Integer) remind.get("type")] + "：" + remind.get("content") + " " + remind.get("attentionTime"));
                dynamic.put("beginTime", remind.get("beginTime"));
                dynamic.put("endTime", remind.get("endTime"));
            }
            return StubServer.ok(remind);
        });
        server.ops.put("modifyRemind", form -> {
            Map<String, Object> remind = byId(form.get("id"));
            if (remind == null) {
                return StubServer.fail("提醒不存在");
            }
            if (!String.valueOf(remind.get("version")).equals(form.get("version"))) {
                return StubServer.fail("数据已更新,请重试");
            }
            fill(remind, form);
            remind.put("version", (Integer) remind.get("version") + 1);
            return StubServer.ok(remind);
        });
        server.ops.put("delRemind", form -> {
            Map<String, Object> remind = byId(form.get("id"));
            if (remind == null) {
                return StubServer.fail("提醒不存在");
            }
            reminds.remove(remind);
            return StubServer.ok(null);
        });
        server.ops.put("queryCalendar", form -> {
            String custId = form.get("custId");
            String date = form.get("date");
            long day = millis(date);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(day);
            String weekday = WEEKDAYS[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
            List<Map<String, Object>> active = new ArrayList<>();
            for (Map<String, Object> remind : remindsFor(custId)) {
                Object end = remind.get("endTime");
                if ((Integer) remind.get("attSwitch") != 1
                        && (Long) remind.get("beginTime") <= day
                        && ("".equals(end) || day <= (Long) end)
                        && ("," + remind.get("stepContent") + ",").contains("," + weekday + ",")) {
                    active.add(remind);
                }
            }
            Map<String, Object> reply = StubServer.ok(null);
            reply.put("attItem", active);
            reply.put("orderItem", server.orders.ordersCovering(custId, date));
            return reply;
        });
    }

    /** The reminders for attentorId, grouped by type (the app heads each run of one type). */
    private List<Map<String, Object>> remindsFor(String attentorId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> remind : reminds) {
            if (remind.get("attentorId").equals(attentorId)) {
                list.add(remind);
            }
        }
        list.sort(Comparator.comparing(remind -> (Integer) remind.get("type")));
        return list;
    }

    private Map<String, Object> byId(String id) {
        for (Map<String, Object> remind : reminds) {
            if (remind.get("id").equals(id)) {
                return remind;
            }
        }
        return null;
    }

    /** The fields both addRemind and modifyRemind send. */
    private static void fill(Map<String, Object> remind, Map<String, String> form) throws ParseException {
        remind.put("type", Integer.parseInt(form.get("type")));
        remind.put("content", form.getOrDefault("content", ""));
        remind.put("beginTime", millis(form.get("beginTime")));
        String end = form.getOrDefault("endTime", "");
        remind.put("endTime", end.isEmpty() ? "" : millis(end));
        remind.put("step", form.getOrDefault("step", "1"));
        remind.put("stepContent", form.getOrDefault("stepContent", ""));
        remind.put("attentionTime", form.getOrDefault("attentionTime", ""));
        remind.put("attSwitch", Integer.parseInt(form.getOrDefault("attSwitch", "0")));
    }

    /** "yyyy-MM-dd" with an optional " HH:mm:ss", in this machine's time zone, as epoch milliseconds. */
    private static long millis(String time) throws ParseException {
        return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time).getTime();
    }
}
