/*
 * Part of the app's server stand-in: points records and coupons of each customer, and the daily sign-in that earns
 * points (custSignIn, queryTotalIntegral, queryIntegralDetails, queryUserCoupon). Points are records named as the
 * app's IntegralModel reads them; a coupon is one of the stand-in's offers granted to a customer, named as the app's
 * CouponUseModel reads it, plus custId and compliantItemId ("" = any item).
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class Wallet {

    /** Points a sign-in earns. */
    public static final int SIGN_IN_POINTS = 10;
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The stand-in's offers: price, condition price, item id ("" = any item), item name, days valid, face image. */
    private static final Object[][] OFFERS = {
            {10, 100, "", "全部服务", 30, "coupon/coupon10.png"},
            {30, 300, "", "全部服务", 30, "coupon/coupon30.png"},
            {50, 500, "", "全部服务", 60, "coupon/coupon50.png"},
    };

    final List<Map<String, Object>> points = new ArrayList<>();
    final List<Map<String, Object>> coupons = new ArrayList<>();
    private final Map<String, Set<LocalDate>> signIns = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(7000);
    private final StubServer server;

    Wallet(StubServer server) {
        this.server = server;
        server.ops.put("custSignIn", form -> signIn(form.get("custId"), LocalDate.now()));
        server.ops.put("queryTotalIntegral", form -> {
            Map<String, Object> reply = StubServer.ok(null);
            reply.put("totalIntegral", totalPoints(form.get("custId")));
            return reply;
        });
        server.ops.put("queryIntegralDetails", form -> StubServer.ok(pointRecords(form.get("custId"))));
        server.ops.put("queryUserCoupon", form -> StubServer.ok(coupons(form.get("custId"))));
    }

    /** Records the customer's sign-in of that day (once a day); answers the run of days, 1..7 over again. */
    synchronized Map<String, Object> signIn(String custId, LocalDate day) {
        if (custId == null || server.accounts.byId(custId) == null) {
            return StubServer.fail("用户不存在");
        }
        Set<LocalDate> days = signIns.computeIfAbsent(custId, k -> new TreeSet<>());
        if (!days.add(day)) {
            return StubServer.fail("今天已签到");
        }
        int run = 0;
        for (LocalDate d = day; days.contains(d); d = d.minusDays(1)) {
            run++;
        }
        addPoints(custId, SIGN_IN_POINTS, "每日签到");
        Map<String, Object> reply = StubServer.ok(null);
        reply.put("signInDay", (run - 1) % 7 + 1);
        return reply;
    }

    public synchronized void addPoints(String custId, int amount, String reason) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", String.valueOf(ids.incrementAndGet()));
        record.put("custId", custId);
        record.put("integralType", amount < 0 ? "2" : "1");
        record.put("integralTypeName", reason);
        record.put("integral", amount);
        record.put("createTime", System.currentTimeMillis());
        points.add(0, record);
    }

    public synchronized int totalPoints(String custId) {
        int total = 0;
        for (Map<String, Object> record : points) {
            if (record.get("custId").equals(custId)) {
                total += (Integer) record.get("integral");
            }
        }
        return total;
    }

    /** Spends points when the customer has enough; answers whether it did. */
    public synchronized boolean spendPoints(String custId, int amount, String reason) {
        if (amount > totalPoints(custId)) {
            return false;
        }
        addPoints(custId, -amount, reason);
        return true;
    }

    /** The customer's points records, newest first. */
    public synchronized List<Map<String, Object>> pointRecords(String custId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : points) {
            if (record.get("custId").equals(custId)) {
                list.add(record);
            }
        }
        return list;
    }

    /** Grants each of the stand-in's offers to the customer, valid from now for the offer's days. */
    public synchronized void grantOffers(String custId) {
        long now = System.currentTimeMillis();
        for (Object[] offer : OFFERS) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("id", String.valueOf(ids.incrementAndGet()));
            coupon.put("custId", custId);
            coupon.put("price", offer[0]);
            coupon.put("priceUseConditions", offer[1]);
            coupon.put("compliantItemId", offer[2]);
            coupon.put("compliantItemName", offer[3]);
            coupon.put("beginTime", now);
            coupon.put("endTime", now + (Integer) offer[4] * DAY);
            coupon.put("useType", 0);
            coupon.put("status", 1);
            coupon.put("image", offer[5]);
            coupons.add(coupon);
        }
    }

    /**
     * The customer's coupons as records (the stored ones: used, expired and usable), oldest grant first;
     * useType 0 = not used.
     */
    public synchronized List<Map<String, Object>> coupons(String custId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> coupon : coupons) {
            if (coupon.get("custId").equals(custId)) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** Marks the customer's coupon used when it is unused and not expired; answers whether it did. */
    public synchronized boolean useCoupon(String custId, String couponId) {
        for (Map<String, Object> coupon : coupons(custId)) {
            if (coupon.get("id").equals(couponId) && (Integer) coupon.get("useType") == 0
                    && System.currentTimeMillis() <= (Long) coupon.get("endTime")) {
                coupon.put("useType", 1);
                return true;
            }
        }
        return false;
    }
}
