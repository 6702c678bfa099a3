/*
 * Part of the app's server stand-in: the family circle (family members, requests, dynamics and their comments,
 * messages, banner items).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Family {

    final List<Map<String, Object>> dynamics = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(5000);

    Family(StubServer server) {
    }

    /** Writes a feed item of the owner (a customer id or a family member id) recorded by recorderId. */
    public synchronized Map<String, Object> addDynamic(String ownerId, String recorderId, int type, String content) {
        Map<String, Object> dynamic = new LinkedHashMap<>();
        dynamic.put("id", String.valueOf(ids.incrementAndGet()));
        dynamic.put("custId", ownerId);
        dynamic.put("recorderId", recorderId);
        dynamic.put("type", type);
        dynamic.put("content", content);
        dynamic.put("createTime", System.currentTimeMillis());
        dynamics.add(0, dynamic);
        return dynamic;
    }
}
