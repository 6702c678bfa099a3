package com.eldara.boocaacare;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.common.model.CustomerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

/** Starts the server stand-in for each test and waits for the app's background work on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // what lives on in static fields from an earlier test: its preferences helper and its screens' event subscriptions
        SharedPreferenceUtil.mSettingHelper = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** A form of field names and values, as the app posts it: form("custId", id, "type", "1"). */
    protected static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    /** Runs one server operation directly with the given form: op("queryApply", "custId", id, "type", "1"). */
    protected Map<String, Object> op(String name, String... pairs) throws Exception {
        return server.ops.get(name).handle(form(pairs));
    }

    /** Registers an account (password 123456) and logs it in; returns its customer id. */
    protected String logIn(String phone) {
        Map<String, Object> record = server.accounts.register(phone, "e10adc3949ba59abbe56e057f20f883e");
        AppGlobal.mInstance.setCustomerModel(server.gson.fromJson(server.gson.toJson(record), CustomerModel.class));
        return (String) record.get("id");
    }

    /** Adds a service address and an order of two days of a package for the customer; returns its order number. */
    protected String addOrder(String custId) throws Exception {
        Map<String, Object> consumer = server.ops.get("addConsumer").handle(form("custId", custId, "consumerName", "张秀英",
                "telephone", "13900000001", "address", "人民大道200号"));
        Map<String, Object> order = server.ops.get("addOrder").handle(form("custId", custId,
                "scomboId", "a3c1e7d2-0003-4c55-9a01-5e7d4b6c0103", "scomboCount", "2", "scombType", "1",
                "consumerId", (String) ((Map<?, ?>) consumer.get("item")).get("id"), "beginTime", "2025-03-10",
                "endTime", "2025-03-11", "dayBeginTime", "09:00", "dayEndTime", "13:00"));
        return (String) ((Map<?, ?>) order.get("item")).get("orderNo");
    }
}
