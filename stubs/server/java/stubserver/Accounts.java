/*
 * Part of the app's server stand-in: customers and their accounts (checkMobile, custRegist, custLogin, setUpPass,
 * perfectCustInfo, myQrCode, addHelpFeedback, queryMyFollow, modifyMyFollow). A customer is a record whose fields
 * are named as the app's CustomerModel reads them. The follow items are the data file follow_items.json; a QR code
 * is a PNG made with zxing and held in server.files.
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class Accounts {

    /** Help feedback as stored: custId, content, createTime. */
    public final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> byId = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** The follow item ids each customer chose. */
    private final Map<String, List<String>> follows = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final StubServer server;

    Accounts(StubServer server) {
        this.server = server;
        server.ops.put("checkMobile", form -> {
            Map<String, Object> customer = byPhone(form.get("userName"));
            Map<String, Object> reply = StubServer.ok(customer);
            reply.put("registMark", customer == null ? -1 : 1);
            return reply;
        });
        server.ops.put("custRegist", form -> {
            String phone = form.get("userName");
            if (phone == null || phone.isEmpty() || byPhone(phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            Map<String, Object> customer = register(phone, form.get("passWord"));
            for (String key : new String[] {"downSource", "deviceNo", "imei", "appVersion", "osVersion"}) {
                customer.put(key, form.get(key));
            }
            return StubServer.ok(customer);
        });
        server.ops.put("custLogin", form -> {
            Map<String, Object> customer = byPhone(form.get("userName"));
            if (customer == null || !passwords.get(customer.get("id")).equals(form.get("passWord"))) {
                return StubServer.fail("用户名或密码错误");
            }
            return StubServer.ok(customer);
        });
        server.ops.put("setUpPass", form -> {
            Map<String, Object> customer = byId.get(String.valueOf(form.get("custId")));
            if (customer == null) {
                return StubServer.fail("用户不存在");
            }
            if (!String.valueOf(customer.get("version")).equals(form.get("version"))) {
                return StubServer.fail("数据已更新,请重试");
            }
            passwords.put((String) customer.get("id"), form.get("passWord"));
            customer.put("version", (Integer) customer.get("version") + 1);
            return StubServer.ok(customer);
        });
        server.ops.put("perfectCustInfo", form -> {
            Map<String, Object> customer = customer(form);
            String realName = form.getOrDefault("realName", "").trim();
            if (customer == null) {
                return StubServer.fail("用户不存在");
            }
            if (realName.isEmpty()) {
                return StubServer.fail("请输入姓名");
            }
            if (!String.valueOf(customer.get("version")).equals(form.get("version"))) {
                return StubServer.fail("数据已更新,请重试");
            }
            customer.put("realName", realName);
            customer.put("version", (Integer) customer.get("version") + 1);
            return StubServer.ok(customer);
        });
        server.ops.put("myQrCode", form -> {
            Map<String, Object> customer = customer(form);
            if (customer == null) {
                return StubServer.fail("用户不存在");
            }
            String path = "upload/qrcode/" + customer.get("id") + ".png";
            server.files.put(path, qrPng((String) customer.get("userName")));
            Map<String, Object> reply = StubServer.ok(null);
            reply.put("path", path);
            return reply;
        });
        server.ops.put("addHelpFeedback", form -> {
            String content = form.getOrDefault("content", "").trim();
            if (customer(form) == null) {
                return StubServer.fail("用户不存在");
            }
            if (content.isEmpty()) {
                return StubServer.fail("请留下您的宝贵意见");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("custId", form.get("custId"));
            record.put("content", content);
            record.put("createTime", System.currentTimeMillis());
            feedback.add(record);
            return StubServer.ok(null);
        });
        server.ops.put("queryMyFollow", form -> {
            Map<String, Object> customer = customer(form);
            if (customer == null) {
                return StubServer.fail("用户不存在");
            }
            List<String> chosen = follows.getOrDefault(customer.get("id"), Collections.<String>emptyList());
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : followItems()) {
                item.put("custId", chosen.contains(item.get("id")) ? customer.get("id") : "");
                items.add(item);
            }
            return StubServer.ok(items);
        });
        server.ops.put("modifyMyFollow", form -> {
            Map<String, Object> customer = customer(form);
            if (customer == null) {
                return StubServer.fail("用户不存在");
            }
            String chronicIds = form.getOrDefault("chronicId", "");
            List<String> chosen = chronicIds.isEmpty() ? new ArrayList<String>() : Arrays.asList(chronicIds.split(","));
            if (chosen.size() > 4) {
                return StubServer.fail("最多只能选择四项");
            }
            List<String> names = new ArrayList<>();
            for (Map<String, Object> item : followItems()) {
                if (chosen.contains(item.get("id"))) {
                    names.add((String) item.get("name"));
                }
            }
            if (names.size() != chosen.size()) {
                return StubServer.fail("关注项目不存在");
            }
            follows.put((String) customer.get("id"), chosen);
            customer.put("follow", String.join(",", names));
            return StubServer.ok(null);
        });
    }

    private Map<String, Object> customer(Map<String, String> form) {
        String id = form.get("custId");
        return id == null ? null : byId.get(id);
    }

    /** The follow items of the data file, fresh copies: id, parentId, title, name, content. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> followItems() throws Exception {
        String json = new String(StubServer.data("follow_items.json"), StandardCharsets.UTF_8);
        return server.gson.fromJson(json, List.class);
    }

    /** A QR code of the text as PNG bytes. */
    private static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Stores a new customer with the MD5 hex of its password and grants it the coupon offers; answers the record. */
    public Map<String, Object> register(String phone, String passwordMd5) {
        Map<String, Object> customer = new LinkedHashMap<>();
        String id = String.valueOf(ids.incrementAndGet());
        customer.put("id", id);
        customer.put("userName", phone);
        customer.put("telephone", phone);
        customer.put("realName", "");
        customer.put("headPhoto", "");
        customer.put("follow", "");
        customer.put("version", 1);
        byId.put(id, customer);
        passwords.put(id, passwordMd5);
        server.wallet.grantOffers(id);
        return customer;
    }

    public Map<String, Object> byPhone(String phone) {
        for (Map<String, Object> customer : byId.values()) {
            if (customer.get("userName").equals(phone)) {
                return customer;
            }
        }
        return null;
    }

    public Map<String, Object> byId(String id) {
        return byId.get(id);
    }
}
