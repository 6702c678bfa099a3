/*
 * Part of the app's server stand-in: care service packages, orders, service addresses (consumers), evaluations and
 * the service staff.
 * Packages are the stand-in's own data file (data/stubserver/orders/combos.json, named as the app's
 * ServiceCombinationModel reads them, plus serviceName = the service type's name); the staff and where they are now
 * are orders/staff.json. An order is a record named as the app's SubOrderResp reads it, plus custId, consumerId,
 * coupId, bonusPoints, scombCycle (1 day, 2 week, 3 month), its service items and the day's service record
 * (submitTime: the staff recorded the day's service; confirmTime: the customer confirmed it).
 * Operations: queryServiceComb, addOrder (awaiting payment; spends the coupon and points it names), payAgain and
 * cancelOrder (check the version), orderList, queryOrderFindItem, confirm, addCommend (marks the order evaluated and
 * rates its staff), queryServiceItemCoupon, consumerList, addConsumer, modifyConsumer (checks the version),
 * delConsumer, queryPerPositionInfo.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Orders {

    public static final String UNPAID = "90b200ff-ffc8-494e-9ba6-fb5451fe6189";
    public static final String BOOKING = "e93e175c-3433-4261-90aa-16a2ae4b80c6";
    public static final String NOT_STARTED = "5afe96f9-e5d5-4982-adb1-e3bf2c90495d";
    public static final String IN_PROGRESS = "ecf5eb23-933e-4f95-9b1d-739f65aface3";
    public static final String DONE = "ef199912-d171-4175-b44d-62c6aab1e95a";
    public static final String CANCELLED = "0e395e40-8929-4c1e-8673-aebcab1ac057";
    private static final Map<String, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        STATUS_NAMES.put(UNPAID, "待付款");
        STATUS_NAMES.put(BOOKING, "预约中");
        STATUS_NAMES.put(NOT_STARTED, "待开始");
        STATUS_NAMES.put(IN_PROGRESS, "进行中");
        STATUS_NAMES.put(DONE, "已完成");
        STATUS_NAMES.put(CANCELLED, "已取消");
    }

    final List<Map<String, Object>> combos;
    final List<Map<String, Object>> staff;
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> consumers = new ArrayList<>();
    final List<Map<String, Object>> commends = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(8000);
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final StubServer server;

    Orders(StubServer server) {
        this.server = server;
        combos = load("orders/combos.json");
        staff = load("orders/staff.json");
        server.ops.put("queryServiceComb", form -> StubServer.ok(combosOf(form.getOrDefault("serviceType", ""))));
        server.ops.put("addOrder", this::addOrder);
        server.ops.put("payAgain", this::payAgain);
        server.ops.put("cancelOrder", this::cancelOrder);
        server.ops.put("orderList", form -> StubServer.ok(ordersOf(form.get("custId"), form.getOrDefault("orderStatus", ""))));
        server.ops.put("queryOrderFindItem", form -> {
            Map<String, Object> order = order(form.get("custId"), "id", form.get("orderId"));
            if (order == null) {
                return StubServer.fail("订单不存在");
            }
            Map<String, Object> reply = StubServer.ok(order.get("serviceItems"));
            reply.put("submitTime", order.get("submitTime"));
            reply.put("confirmTime", order.get("confirmTime"));
            return reply;
        });
        server.ops.put("confirm", this::confirm);
        server.ops.put("addCommend", this::addCommend);
        server.ops.put("queryServiceItemCoupon", form -> {
            List<Map<String, Object>> usable = usableCoupons(form.get("custId"), money(form.get("price")),
                    form.getOrDefault("compliantItemId", ""));
            Map<String, Object> reply = StubServer.ok(usable);
            reply.put("count", usable.size());
            return reply;
        });
        server.ops.put("consumerList", form -> StubServer.ok(consumersOf(form.get("custId"))));
        server.ops.put("addConsumer", this::addConsumer);
        server.ops.put("modifyConsumer", this::modifyConsumer);
        server.ops.put("delConsumer", this::delConsumer);
        server.ops.put("queryPerPositionInfo", this::position);
    }

    /** The customer's orders being served whose service span covers the day (yyyy-MM-dd), for the calendar. */
    public synchronized List<Map<String, Object>> ordersCovering(String custId, String day) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(custId, "")) {
            String status = (String) order.get("orderStatus");
            String begin = ((String) order.get("beginTime")).substring(0, 10);
            String end = ((String) order.get("endTime")).substring(0, 10);
            if (status.equals(UNPAID) || status.equals(CANCELLED) || day.compareTo(begin) < 0 || day.compareTo(end) > 0) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[] {"id", "orderNo", "orderStatus", "orderStatusName", "comboName", "serviceName",
                    "beginTime", "endTime", "comboCount"}) {
                item.put(key, order.get(key));
            }
            item.put("combCycle", order.get("scombCycle"));
            list.add(item);
        }
        return list;
    }

    /**
     * Moves the order on as the service side does: paid (leaving 待付款), staff assigned (from 待开始 on), the staff
     * start and record the day's service (from 进行中 on; also a service item in the family feed), the service ends
     * (已完成). Answers the order, or null when there is no such order.
     */
    public synchronized Map<String, Object> moveTo(String orderNo, String status) {
        Map<String, Object> order = order(null, "orderNo", orderNo);
        if (order == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (order.get("orderStatus").equals(UNPAID) && !status.equals(CANCELLED)) {
            order.put("paymentTime", now);
            order.put("payCallbackStatus", 1);
        }
        List<Map<String, Object>> perItem = perItems(order);
        boolean served = status.equals(NOT_STARTED) || status.equals(IN_PROGRESS) || status.equals(DONE);
        if (served && perItem.isEmpty()) {
            Map<String, Object> person = staff.get(0);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("orderId", order.get("id"));
            entry.put("perId", person.get("perId"));
            entry.put("orgId", person.get("orgId"));
            entry.put("perModel", person.get("perModel"));
            entry.put("designate", 0);
            entry.put("beginTime", 0L);
            entry.put("endTime", 0L);
            entry.put("specialtyNum", 5);
            entry.put("serviceNum", 5);
            perItem.add(entry);
        }
        if ((status.equals(IN_PROGRESS) || status.equals(DONE)) && "".equals(order.get("submitTime"))) {
            for (Map<String, Object> entry : perItem) {
                entry.put("beginTime", now);
            }
            order.put("submitTime", time(now));
            Map<String, Object> dynamic = server.family.addDynamic((String) order.get("custId"), (String) order.get("custId"),
                    30, serviceContent(order));
            dynamic.put("title", order.get("comboName"));
            dynamic.put("beginTime", order.get("beginTime"));
            dynamic.put("endTime", order.get("endTime"));
        }
        if (status.equals(DONE)) {
            for (Map<String, Object> entry : perItem) {
                entry.put("endTime", now);
            }
        }
        setStatus(order, status);
        return order;
    }

    private synchronized Map<String, Object> addOrder(Map<String, String> form) {
        String custId = form.get("custId");
        Map<String, Object> combo = byKey(combos, "id", form.get("scomboId"));
        Map<String, Object> consumer = byKey(consumersOf(custId), "id", form.get("consumerId"));
        if (server.accounts.byId(custId) == null) {
            return StubServer.fail("用户不存在");
        }
        if (combo == null) {
            return StubServer.fail("套餐不存在");
        }
        if (consumer == null) {
            return StubServer.fail("请选择服务对象");
        }
        int count = Integer.parseInt(form.get("scomboCount"));
        if (count < ((Long) combo.get("combBuyCount")).intValue()) {
            return StubServer.fail("购买数量不能少于" + combo.get("combBuyCount"));
        }
        List<Map<String, Object>> items = itemsOf(combo, "3".equals(form.get("scombType")) ? form.get("scombFindItemId") : null);
        if (items.isEmpty()) {
            return StubServer.fail("请选择服务");
        }
        BigDecimal price = BigDecimal.ZERO;
        if ("3".equals(form.get("scombType"))) {
            for (Map<String, Object> item : items) {
                price = price.add(money(String.valueOf(item.get("servicePrice"))));
            }
        } else {
            price = money(String.valueOf(combo.get("combPrice")));
        }
        BigDecimal orderMoney = price.multiply(new BigDecimal(count));
        int bonusPoints = money(form.get("bonusPoints")).intValue();
        BigDecimal pointsPrice = new BigDecimal(bonusPoints / 100);
        String coupId = form.getOrDefault("coupId", "");
        Map<String, Object> coupon = null;
        if (!coupId.isEmpty()) {
            coupon = byKey(usableCoupons(custId, orderMoney.setScale(0, RoundingMode.HALF_UP), (String) combo.get("id")), "id", coupId);
            if (coupon == null) {
                return StubServer.fail("优惠券不可用");
            }
        }
        if (bonusPoints > server.wallet.totalPoints(custId)) {
            return StubServer.fail("积分不足");
        }
        BigDecimal discount = coupon == null ? BigDecimal.ZERO : money(String.valueOf(coupon.get("price")));
        BigDecimal actual = orderMoney.setScale(0, RoundingMode.HALF_UP).subtract(discount).subtract(pointsPrice);
        if (actual.signum() < 0) {
            actual = BigDecimal.ZERO;
        }
        if (coupon != null) {
            server.wallet.useCoupon(custId, coupId);
        }
        if (bonusPoints > 0) {
            server.wallet.spendPoints(custId, bonusPoints, "服务订单抵扣");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", String.valueOf(ids.incrementAndGet()));
        order.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + ids.incrementAndGet());
        order.put("custId", custId);
        order.put("comboId", combo.get("id"));
        order.put("comboName", combo.get("combName"));
        order.put("serviceName", combo.get("serviceName"));
        order.put("serviceType", combo.get("serviceType"));
        order.put("comboPrice", price.doubleValue());
        order.put("comboCount", count);
        order.put("combCycle", combo.get("combCycle"));
        order.put("scombCycle", combo.get("combCycleInt"));
        order.put("orderCountDescription", combo.get("orderCountDescription"));
        order.put("beginTime", form.get("beginTime") + " " + form.get("dayBeginTime"));
        order.put("endTime", form.get("endTime") + " " + form.get("dayEndTime"));
        order.put("consumerId", consumer.get("id"));
        order.put("consumerName", consumer.get("consumerName"));
        order.put("telephone", consumer.get("telephone"));
        order.put("serviceProvince", consumer.get("provinceName"));
        order.put("serviceCity", consumer.get("cityName"));
        order.put("serviceDistrict", consumer.get("cityDistrict"));
        order.put("serviceAddr", consumer.get("address"));
        order.put("description", form.getOrDefault("description", ""));
        order.put("orderMoney", orderMoney.toPlainString());
        order.put("coupId", coupId);
        order.put("discountPrices", coupon == null ? "0.0" : discount.toPlainString());
        order.put("bonusPoints", bonusPoints);
        order.put("pointsPrice", pointsPrice);
        order.put("actualMoney", actual.toPlainString());
        order.put("paymentSource", Integer.parseInt(form.getOrDefault("paymentSource", "1")));
        order.put("crossDay", form.getOrDefault("crossDay", "0"));
        order.put("generateTime", now);
        order.put("paymentTime", 0L);
        order.put("payCallbackStatus", 0);
        order.put("isHangUp", 0);
        order.put("version", 0);
        order.put("commendId", "");
        order.put("orderPerItem", new ArrayList<Map<String, Object>>());
        order.put("serviceItems", items);
        order.put("submitTime", "");
        order.put("confirmTime", "");
        setStatus(order, UNPAID);
        orders.add(0, order);
        return StubServer.ok(order);
    }

    private synchronized Map<String, Object> payAgain(Map<String, String> form) {
        Map<String, Object> order = order(form.get("custId"), "orderNo", form.get("orderNo"));
        Map<String, Object> refused = refuseChange(order, form.get("version"));
        if (refused != null) {
            return refused;
        }
        order.put("paymentSource", Integer.parseInt(form.getOrDefault("paymentSource", "1")));
        return StubServer.ok(order);
    }

    private synchronized Map<String, Object> cancelOrder(Map<String, String> form) {
        Map<String, Object> order = order(form.get("custId"), "orderNo", form.get("orderNo"));
        Map<String, Object> refused = refuseChange(order, form.get("version"));
        if (refused != null) {
            return refused;
        }
        int bonusPoints = (Integer) order.get("bonusPoints");
        if (bonusPoints > 0) {
            server.wallet.addPoints((String) order.get("custId"), bonusPoints, "取消订单退回");
        }
        setStatus(order, CANCELLED);
        return StubServer.ok(order);
    }

    /** Why an unpaid order may not be paid again or cancelled (null: it may). */
    private static Map<String, Object> refuseChange(Map<String, Object> order, String version) {
        if (order == null) {
            return StubServer.fail("订单不存在");
        }
        if (!String.valueOf(order.get("version")).equals(version)) {
            return StubServer.fail("订单已更新,请刷新后重试");
        }
        if (!UNPAID.equals(order.get("orderStatus"))) {
            return StubServer.fail("订单当前状态为" + order.get("orderStatusName") + "，不能操作");
        }
        return null;
    }

    private synchronized Map<String, Object> confirm(Map<String, String> form) {
        Map<String, Object> order = order(form.get("custId"), "id", form.get("orderId"));
        if (order == null) {
            return StubServer.fail("订单不存在");
        }
        if ("".equals(order.get("submitTime"))) {
            return StubServer.fail("今日服务尚未提交");
        }
        if (!"".equals(order.get("confirmTime"))) {
            return StubServer.fail("今日服务已确认");
        }
        order.put("confirmTime", time(System.currentTimeMillis()));
        return StubServer.ok(null);
    }

    private synchronized Map<String, Object> addCommend(Map<String, String> form) {
        Map<String, Object> order = order(form.get("custId"), "id", form.get("orderId"));
        if (order == null) {
            return StubServer.fail("订单不存在");
        }
        if (!DONE.equals(order.get("orderStatus"))) {
            return StubServer.fail("服务完成后才能评价");
        }
        if (!"".equals(order.get("commendId"))) {
            return StubServer.fail("该订单已评价");
        }
        String content = form.getOrDefault("content", "");
        String satisfaction = form.getOrDefault("satisfaction", "");
        if (content.isEmpty() || !Arrays.asList("1", "2", "3").contains(satisfaction)) {
            return StubServer.fail("请填写评价内容和满意度");
        }
        String[] perIds = gson.fromJson(form.getOrDefault("perId", "[]"), String[].class);
        String[] major = gson.fromJson(form.getOrDefault("majorAbility", "[]"), String[].class);
        String[] attitude = gson.fromJson(form.getOrDefault("serviceAttitude", "[]"), String[].class);
        if (major.length != perIds.length || attitude.length != perIds.length) {
            return StubServer.fail("评分不完整");
        }
        Map<String, Object> commend = new LinkedHashMap<>();
        commend.put("id", String.valueOf(ids.incrementAndGet()));
        commend.put("custId", form.get("custId"));
        commend.put("orderId", order.get("id"));
        commend.put("comboId", order.get("comboId"));
        commend.put("commType", form.getOrDefault("commType", "1"));
        commend.put("content", content);
        commend.put("satisfaction", Integer.parseInt(satisfaction));
        commend.put("createTime", System.currentTimeMillis());
        for (int i = 0; i < perIds.length; i++) {
            Map<String, Object> entry = byKey(perItems(order), "perId", perIds[i]);
            if (entry == null) {
                continue;
            }
            entry.put("specialtyNum", Integer.parseInt(major[i]));
            entry.put("serviceNum", Integer.parseInt(attitude[i]));
            @SuppressWarnings("unchecked")
            Map<String, Object> person = (Map<String, Object>) entry.get("perModel");
            person.put("evaluationCount", ((Number) person.get("evaluationCount")).intValue() + 1);
            person.put("totalStars", ((Number) person.get("totalStars")).doubleValue()
                    + (Integer.parseInt(major[i]) + Integer.parseInt(attitude[i])) / 2.0);
        }
        commends.add(commend);
        order.put("commendId", commend.get("id"));
        order.put("version", (Integer) order.get("version") + 1);
        return StubServer.ok(commend);
    }

    private synchronized Map<String, Object> addConsumer(Map<String, String> form) {
        if (server.accounts.byId(form.get("custId")) == null) {
            return StubServer.fail("用户不存在");
        }
        Map<String, Object> consumer = new LinkedHashMap<>();
        consumer.put("id", String.valueOf(ids.incrementAndGet()));
        consumer.put("custId", form.get("custId"));
        consumer.put("version", 1);
        Map<String, Object> refused = fillConsumer(consumer, form);
        if (refused != null) {
            return refused;
        }
        consumers.add(consumer);
        return StubServer.ok(consumer);
    }

    private synchronized Map<String, Object> modifyConsumer(Map<String, String> form) {
        Map<String, Object> consumer = byKey(consumersOf(form.get("custId")), "id", form.get("consumerId"));
        if (consumer == null) {
            return StubServer.fail("服务地址不存在");
        }
        if (!String.valueOf(consumer.get("version")).equals(form.get("version"))) {
            return StubServer.fail("数据已更新,请刷新后重试");
        }
        Map<String, Object> edited = new LinkedHashMap<>(consumer);
        Map<String, Object> refused = fillConsumer(edited, form);
        if (refused != null) {
            return refused;
        }
        consumer.putAll(edited);
        consumer.put("version", (Integer) consumer.get("version") + 1);
        return StubServer.ok(consumer);
    }

    private synchronized Map<String, Object> delConsumer(Map<String, String> form) {
        Map<String, Object> consumer = byKey(consumersOf(form.get("custId")), "id", form.get("consumerId"));
        if (consumer == null) {
            return StubServer.fail("服务地址不存在");
        }
        consumers.remove(consumer);
        return StubServer.ok(null);
    }

    /** Copies the address fields of the form into the consumer; refuses one without name, telephone or address. */
    private static Map<String, Object> fillConsumer(Map<String, Object> consumer, Map<String, String> form) {
        for (String key : new String[] {"consumerName", "telephone", "address"}) {
            if (form.getOrDefault(key, "").trim().isEmpty()) {
                return StubServer.fail("请填写姓名、联系方式和服务地址");
            }
        }
        for (String key : new String[] {"consumerName", "telephone", "consumerGender", "address", "provinceName",
                "cityName", "cityDistrict"}) {
            consumer.put(key, form.getOrDefault(key, ""));
        }
        String age = form.getOrDefault("consumerAge", "");
        consumer.put("consumerAge", age.matches("\\d+") ? Integer.parseInt(age) : 0);
        consumer.put("longitude", money(form.get("longitude")).doubleValue());
        consumer.put("latitude", money(form.get("latitude")).doubleValue());
        return null;
    }

    /** Where a staff member serving one of the customer's orders is now. */
    private synchronized Map<String, Object> position(Map<String, String> form) {
        String perId = form.get("perId");
        for (Map<String, Object> order : ordersOf(form.get("custId"), "")) {
            if (byKey(perItems(order), "perId", perId) != null) {
                Map<String, Object> person = byKey(staff, "perId", perId);
                Map<String, Object> place = new LinkedHashMap<>();
                place.put("latitude", person.get("latitude"));
                place.put("longitude", person.get("longitude"));
                return StubServer.ok(place);
            }
        }
        return StubServer.fail("暂无服务人员位置");
    }

    /** The customer's unused coupons valid now that fit the price and the package (custId, price, item id). */
    private List<Map<String, Object>> usableCoupons(String custId, BigDecimal price, String itemId) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> coupon : server.wallet.coupons(custId)) {
            String compliant = String.valueOf(coupon.get("compliantItemId"));
            if (((Number) coupon.get("useType")).intValue() == 0 && ((Number) coupon.get("beginTime")).longValue() <= now
                    && now <= ((Number) coupon.get("endTime")).longValue()
                    && money(String.valueOf(coupon.get("priceUseConditions"))).compareTo(price) <= 0
                    && (compliant.isEmpty() || compliant.equals(itemId))) {
                list.add(coupon);
            }
        }
        return list;
    }

    private List<Map<String, Object>> combosOf(String serviceType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> combo : combos) {
            if (serviceType.equals(combo.get("serviceType"))) {
                list.add(combo);
            }
        }
        return list;
    }

    /** The package's service items, or for a custom package those named in the comma list. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> itemsOf(Map<String, Object> combo, String chosenIds) {
        List<Map<String, Object>> all = (List<Map<String, Object>>) combo.get("serviceFindItem");
        if (chosenIds == null) {
            return new ArrayList<>(all);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : chosenIds.split(",")) {
            Map<String, Object> item = byKey(all, "id", id);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    private synchronized List<Map<String, Object>> ordersOf(String custId, String status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (order.get("custId").equals(custId) && (status.isEmpty() || status.equals(order.get("orderStatus")))) {
                list.add(order);
            }
        }
        return list;
    }

    private synchronized List<Map<String, Object>> consumersOf(String custId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> consumer : consumers) {
            if (consumer.get("custId").equals(custId)) {
                list.add(consumer);
            }
        }
        return list;
    }

    /** The order whose key has the value (of the customer, unless custId is null). */
    private Map<String, Object> order(String custId, String key, String value) {
        Map<String, Object> order = byKey(orders, key, value);
        return order == null || (custId != null && !custId.equals(order.get("custId"))) ? null : order;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> perItems(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("orderPerItem");
    }

    private static void setStatus(Map<String, Object> order, String status) {
        order.put("orderStatus", status);
        order.put("orderStatusName", STATUS_NAMES.get(status));
        order.put("version", (Integer) order.get("version") + 1);
    }

    @SuppressWarnings("unchecked")
    private static String serviceContent(Map<String, Object> order) {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> item : (List<Map<String, Object>>) order.get("serviceItems")) {
            names.append(names.length() == 0 ? "" : "、").append(item.get("serviceName"));
        }
        return "亲~今天为您做了" + names + "。";
    }

    private static Map<String, Object> byKey(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> map : list) {
            if (map.get(key) != null && map.get(key).equals(value)) {
                return map;
            }
        }
        return null;
    }

    /** A money or number field of a form ("" or missing = 0). */
    private static BigDecimal money(String text) {
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private List<Map<String, Object>> load(String name) {
        try {
            return gson.fromJson(new String(StubServer.data(name), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }
}
