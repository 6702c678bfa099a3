/*
 * Part of the app's server stand-in: care service packages, orders, service addresses (consumers), evaluations.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Orders {

    final List<Map<String, Object>> orders = new ArrayList<>();

    Orders(StubServer server) {
    }

    /** The customer's orders whose service span covers the day (yyyy-MM-dd), for the calendar. */
    public synchronized List<Map<String, Object>> ordersCovering(String custId, String day) {
        return new ArrayList<>();
    }
}
