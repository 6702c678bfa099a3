/*
 * Part of the app's server stand-in: the family circle. Records (fields named as the app's models read them):
 * - members: a customer's family circle, one record per person in it (FamilyCircleModel): ownerId (whose circle),
 *   custId (the person's customer id when registered, else ""), name, appellation, photo, telephone, gender, age,
 *   isAssist (1 = the owner may measure / remind for this person), isMember (1 = registered).
 * - requests (ApplyAuthorityModel): type 1 family, type 2 assist; applyId (applicant) -> acceptId, applyStatus
 *   waitReceive / accepted / refused, version.
 * - dynamics (DynamicModel, the feed): written by addDynamic when something happens; owner = a customer id or the
 *   id of an unregistered member; comments on them (parentId for replies); messages (type "1" family, "2" system,
 *   "3" assist); banner items (data file family_banner.json).
 * Operations: queryDynamic, addDynamicComment, delDynamicComment, queryCommentDynamicDetail,
 * queryCommentDynamicList, queryMsg, queryFamilyInfo, assistAccessRequest, queryApply, queryPhoneIsCustomer,
 * addFamilyCircle, attentionAssistAccessResponse, queryFamilyList. Names, photos and appellations are answered
 * as the asking customer sees them.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Family {

    private static final int PAGE = 15;
    private static final String[] MEMBER_KEYS = {"id", "custId", "ownerId", "name", "appellation", "photo",
            "telephone", "gender", "age", "isAssist", "isMember", "status"};
    private static final String[] APPLY_KEYS = {"applyId", "applyName", "applyTel", "applyPhoto", "acceptName",
            "acceptTel", "acceptPhoto", "applyStatus", "version"};

    final List<Map<String, Object>> members = new ArrayList<>();
    final List<Map<String, Object>> requests = new ArrayList<>();
    /** Newest first. */
    final List<Map<String, Object>> dynamics = new ArrayList<>();
    final List<Map<String, Object>> comments = new ArrayList<>();
    /** Newest first. */
    final List<Map<String, Object>> messages = new ArrayList<>();
    /** When each customer last fetched the comments on their dynamics (queryCommentDynamicList). */
    private final Map<String, Long> commentsSeen = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);
    private final StubServer server;

    Family(StubServer server) {
        this.server = server;
        op("queryDynamic", this::queryDynamic);
        op("queryCommentDynamicDetail", form -> {
            Map<String, Object> dynamic = visibleDynamic(form.getOrDefault("custId", ""), form.get("dynamicId"));
            return dynamic == null ? StubServer.fail("动态不存在") : StubServer.ok(dynamicFor(dynamic, form.getOrDefault("custId", "")));
        });
        op("addDynamicComment", this::addComment);
        op("delDynamicComment", this::delComment);
        op("queryCommentDynamicList", this::newComments);
        op("queryMsg", this::queryMsg);
        op("queryFamilyInfo", form -> {
            String me = form.getOrDefault("custId", "");
            String of = form.getOrDefault("familyCustId", "");
            Map<String, Object> customer = server.accounts.byId(of);
            if (customer == null || server.accounts.byId(me) == null || (!of.equals(me) && member(me, of) == null)) {
                return StubServer.fail("该家人不存在");
            }
            Map<String, Object> reply = StubServer.ok(null);
            reply.put("custItem", customerItem(customer));
            return reply;
        });
        op("assistAccessRequest", this::assistRequest);
        op("queryApply", form -> {
            String me = form.getOrDefault("custId", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = requests.size() - 1; i >= 0; i--) {
                Map<String, Object> request = requests.get(i);
                if (form.getOrDefault("type", "").equals(String.valueOf(request.get("type")))
                        && (me.equals(request.get("applyId")) || me.equals(request.get("acceptId")))) {
                    list.add(copy(request, APPLY_KEYS));
                }
            }
            return StubServer.ok(list);
        });
        op("queryPhoneIsCustomer", this::queryPhone);
        op("addFamilyCircle", this::addFamilyCircle);
        op("attentionAssistAccessResponse", this::respond);
        op("queryFamilyList", form -> {
            Map<String, Object> reply = StubServer.ok(null);
            reply.put("familyItem", familyList(form.getOrDefault("custId", "")));
            reply.put("adPlanFormItem", banner());
            reply.put("attentionStatus", String.valueOf(attentionStatus(form.getOrDefault("custId", ""))));
            reply.put("familyDynamic", "0");
            return reply;
        });
    }

    private void op(String name, StubServer.Op op) {
        server.ops.put(name, form -> {
            synchronized (this) {
                return op.handle(form);
            }
        });
    }

    /** Writes a feed item of the owner (a customer id or a family member id) recorded by recorderId; callers may put
     *  title, beginTime and endTime on the record it answers. */
    public synchronized Map<String, Object> addDynamic(String ownerId, String recorderId, int type, String content) {
        Map<String, Object> dynamic = new LinkedHashMap<>();
        dynamic.put("id", nextId());
        dynamic.put("ownerId", ownerId);
        dynamic.put("recorderId", recorderId);
        dynamic.put("type", type);
        dynamic.put("title", type == 10 ? "提醒" : type == 30 ? "医护服务" : type == 21 ? "血压" : type == 22 ? "血糖"
                : type == 23 ? "心率" : "身体状况");
        dynamic.put("content", content);
        dynamic.put("time", System.currentTimeMillis());
        dynamic.put("beginTime", "");
        dynamic.put("endTime", "");
        dynamics.add(0, dynamic);
        return dynamic;
    }

    // ---- feed and comments

    private Map<String, Object> queryDynamic(Map<String, String> form) throws Exception {
        String me = form.getOrDefault("custId", "");
        Map<String, Object> customer = server.accounts.byId(me);
        List<Map<String, Object>> feed = new ArrayList<>();
        boolean one = "1".equals(form.get("type"));
        String of = form.getOrDefault("familyCustId", "");
        if (customer != null && (!one || of.equals(me) || member(me, of) != null)) {
            for (Map<String, Object> dynamic : dynamics) {
                if (one ? of.equals(dynamic.get("ownerId")) : visible(me, dynamic)) {
                    feed.add(dynamicFor(dynamic, me));
                }
            }
        }
        Map<String, Object> reply = StubServer.ok(page(feed, form.get("currPage")));
        if (!one) {
            Map<String, Object> custItem = customer == null ? null : customerItem(customer);
            if (custItem != null) {
                custItem.put("dynamicMsgMark", newCommentMark(me));
            }
            reply.put("custItem", custItem);
            reply.put("familyListItem", familyList(me));
            reply.put("adPlanFormItem", banner());
            reply.put("attentionStatus", attentionStatus(me));
        }
        return reply;
    }

    private Map<String, Object> addComment(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        String parentId = form.getOrDefault("parentId", "");
        String content = form.getOrDefault("content", "").trim();
        Map<String, Object> dynamic = visibleDynamic(me, form.get("dynamicId"));
        if (content.isEmpty()) {
            return StubServer.fail("请输入内容");
        }
        if (dynamic == null) {
            return StubServer.fail("动态不存在");
        }
        if (!parentId.isEmpty() && byKey(commentsOf(dynamic.get("id")), "id", parentId) == null) {
            return StubServer.fail("回复的评论不存在");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", nextId());
        comment.put("dynamicId", dynamic.get("id"));
        comment.put("parentId", parentId);
        comment.put("custId", me);
        comment.put("content", content);
        comment.put("createTime", System.currentTimeMillis());
        comments.add(comment);
        return StubServer.ok(dynamicFor(dynamic, me));
    }

    private Map<String, Object> delComment(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        Map<String, Object> dynamic = visibleDynamic(me, form.get("dynamicId"));
        Map<String, Object> comment = dynamic == null ? null
                : byKey(commentsOf(dynamic.get("id")), "id", form.get("dynamicCommentId"));
        if (comment == null) {
            return StubServer.fail("评论不存在");
        }
        if (!comment.get("custId").equals(me)) {
            return StubServer.fail("只能删除自己的评论");
        }
        comments.remove(comment);
        return StubServer.ok(dynamicFor(dynamic, me));
    }

    /** My dynamics with the comments made since the given time ("yyyy-MM-dd HH:mm:ss"), and the server's time. */
    private Map<String, Object> newComments(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        long since;
        try {
            since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(form.getOrDefault("time", "")).getTime();
        } catch (Exception e) {
            since = 0;
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> dynamic : dynamics) {
            Map<String, Object> item = dynamicFor(dynamic, me);
            List<Map<String, Object>> recent = castList(item.get("dyCommentItem"));
            for (int i = recent.size() - 1; i >= 0; i--) {
                if ((Long) recent.get(i).get("createTime") < since) {
                    recent.remove(i);
                }
            }
            if (me.equals(dynamic.get("ownerId")) && !recent.isEmpty()) {
                list.add(item);
            }
        }
        commentsSeen.put(me, now);
        Map<String, Object> reply = StubServer.ok(list);
        reply.put("date", now);
        return reply;
    }

    /** "0", or the photo of the newest comment of someone else on my dynamics since I last looked. */
    private String newCommentMark(String me) {
        long seen = commentsSeen.getOrDefault(me, 0L);
        String mark = "0";
        long newest = seen;
        for (Map<String, Object> comment : comments) {
            Map<String, Object> dynamic = byKey(dynamics, "id", comment.get("dynamicId"));
            if (!me.equals(comment.get("custId")) && dynamic != null && me.equals(dynamic.get("ownerId"))
                    && (Long) comment.get("createTime") > newest) {
                newest = (Long) comment.get("createTime");
                mark = photoOf((String) comment.get("custId"));
            }
        }
        return mark;
    }

    private boolean visible(String me, Map<String, Object> dynamic) {
        Object owner = dynamic.get("ownerId");
        return me != null && (me.equals(owner) || member(me, (String) owner) != null);
    }

    private Map<String, Object> visibleDynamic(String me, String id) {
        Map<String, Object> dynamic = byKey(dynamics, "id", id);
        return dynamic != null && server.accounts.byId(me) != null && visible(me, dynamic) ? dynamic : null;
    }

    private List<Map<String, Object>> commentsOf(Object dynamicId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            if (comment.get("dynamicId").equals(dynamicId)) {
                list.add(comment);
            }
        }
        return list;
    }

    /** A dynamic as the viewer sees it: familyItem null for their own, else their record of the owner. */
    private Map<String, Object> dynamicFor(Map<String, Object> dynamic, String viewer) {
        Map<String, Object> item = copy(dynamic, "id", "type", "title", "content", "time", "beginTime", "endTime");
        Object owner = dynamic.get("ownerId");
        item.put("assist", owner.equals(dynamic.get("recorderId")) ? "-1" : dynamic.get("recorderId"));
        item.put("status", 0);
        Map<String, Object> member = owner.equals(viewer) ? null : member(viewer, (String) owner);
        item.put("familyItem", member == null ? null : copy(member, MEMBER_KEYS));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : commentsOf(dynamic.get("id"))) {
            Map<String, Object> c = copy(comment, "id", "dynamicId", "parentId", "custId", "content", "createTime");
            String author = (String) comment.get("custId");
            Map<String, Object> known = member(viewer, author);
            c.put("appellation", author.equals(viewer) ? "" : known != null ? known.get("appellation") : nameOf(author));
            c.put("photo", photoOf(author));
            list.add(c);
        }
        item.put("dyCommentItem", list);
        return item;
    }

    // ---- messages

    private Map<String, Object> queryMsg(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        boolean family = "1".equals(form.get("type"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            String type = (String) message.get("type");
            if (me.equals(message.get("custId")) && (family ? !"2".equals(type) : "2".equals(type))) {
                message.put("read", true);
                list.add(copy(message, "type", "title", "content", "time"));
            }
        }
        return StubServer.ok(page(list, form.get("currPage")));
    }

    private void message(Object to, String type, String title, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("custId", to);
        message.put("type", type);
        message.put("title", title);
        message.put("content", content);
        message.put("time", String.valueOf(System.currentTimeMillis()));
        message.put("read", false);
        messages.add(0, message);
    }

    private int attentionStatus(String me) {
        for (Map<String, Object> message : messages) {
            if (message.get("custId").equals(me) && !(Boolean) message.get("read")) {
                return 1;
            }
        }
        return 0;
    }

    // ---- family members and requests

    private Map<String, Object> queryPhone(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        String phone = form.getOrDefault("telephone", "");
        Map<String, Object> mine = server.accounts.byId(me);
        if (mine == null) {
            return StubServer.fail("用户不存在");
        }
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            return StubServer.fail("手机号码不合法");
        }
        if (phone.equals(mine.get("userName"))) {
            return StubServer.fail("不能添加自己为家人");
        }
        Map<String, Object> customer = server.accounts.byPhone(phone);
        Map<String, Object> known = byKey(circleOf(me), "telephone", phone);
        Map<String, Object> item;
        if (customer != null) {
            item = customerItem(customer);
            item.put("isNotAttention", member(me, (String) customer.get("id")) == null ? "1" : "0");
        } else {
            item = new LinkedHashMap<>();
            item.put("telephone", phone);
            item.put("realName", known == null ? "" : known.get("name"));
            item.put("gender", known == null ? "" : known.get("gender"));
            item.put("age", known == null ? -1 : known.get("age"));
            item.put("isNotAttention", known == null ? "1" : "0");
        }
        Map<String, Object> reply = StubServer.ok(item);
        reply.put("registMark", customer == null ? -1 : 1);
        return reply;
    }

    /** type 1 (registered, assistId): a family request to that customer; type -1: an unregistered member at once. */
    private Map<String, Object> addFamilyCircle(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        Map<String, Object> mine = server.accounts.byId(me);
        String appellation = form.getOrDefault("appellation", "").trim();
        String phone = form.getOrDefault("telephone", "").trim();
        if (mine == null) {
            return StubServer.fail("用户不存在");
        }
        if ("1".equals(form.get("type"))) {
            String other = form.getOrDefault("assistId", "");
            Map<String, Object> customer = server.accounts.byId(other);
            if (customer == null) {
                return StubServer.fail("该用户不存在");
            } else if (other.equals(me)) {
                return StubServer.fail("不能添加自己为家人");
            } else if (appellation.isEmpty()) {
                return StubServer.fail("请输入称谓");
            } else if (member(me, other) != null) {
                return StubServer.fail("TA已在您的家人圈中");
            } else if (pending(1, me, other) != null) {
                return StubServer.fail("已发送申请，请等待对方接受");
            }
            Map<String, Object> request = request(1, mine, form.get("ownerName"), form.get("ownerTel"), customer);
            request.put("appellation", appellation);
            request.put("description", form.getOrDefault("description", ""));
            message(other, "1", "家人申请", request.get("applyName") + "申请添加您为家人");
            return StubServer.ok(copy(request, APPLY_KEYS));
        }
        String name = form.getOrDefault("name", "").trim();
        String gender = form.getOrDefault("gender", "");
        if (name.isEmpty()) {
            return StubServer.fail("请输入姓名");
        } else if (!phone.isEmpty() && !phone.matches("^1[3-9]\\d{9}$")) {
            return StubServer.fail("手机号码不合法");
        } else if (!gender.equals("M") && !gender.equals("F")) {
            return StubServer.fail("请选择性别");
        } else if (!form.getOrDefault("age", "").matches("\\d{1,3}")) {
            return StubServer.fail("请选择年龄");
        } else if (appellation.isEmpty()) {
            return StubServer.fail("请输入称谓");
        } else if (!phone.isEmpty() && byKey(circleOf(me), "telephone", phone) != null) {
            return StubServer.fail("TA已在您的家人圈中");
        }
        Map<String, Object> member = addMember(me, "", name, appellation, "", phone, gender,
                Integer.parseInt(form.get("age")));
        member.put("isAssist", 1);
        return StubServer.ok(copy(member, MEMBER_KEYS));
    }

    private Map<String, Object> assistRequest(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        String other = form.getOrDefault("assistId", "");
        Map<String, Object> mine = server.accounts.byId(me);
        Map<String, Object> member = member(me, other);
        if (mine == null || member == null || other.isEmpty()) {
            return StubServer.fail("TA不在您的家人圈中");
        } else if (Integer.valueOf(1).equals(member.get("isAssist"))) {
            return StubServer.fail("您已可以协助TA");
        } else if (pending(2, me, other) != null) {
            return StubServer.fail("已发送申请，请等待对方接受");
        }
        Map<String, Object> request = request(2, mine, form.get("ownerName"), form.get("ownerTel"),
                server.accounts.byId(other));
        message(other, "3", "协助申请", request.get("applyName") + "申请协助您记录健康数据");
        Map<String, Object> reply = StubServer.ok(null);
        reply.put("message", "申请已发送，请等待对方接受");
        return reply;
    }

    /** The acceptor (custId) answers the request of applyId; type 1 makes both family, type 2 lets the applicant assist. */
    private Map<String, Object> respond(Map<String, String> form) {
        String me = form.getOrDefault("custId", "");
        String status = form.getOrDefault("applyStatus", "");
        String appellation = form.getOrDefault("appellation", "").trim();
        String type = form.getOrDefault("type", "");
        Map<String, Object> request = pending("1".equals(type) ? 1 : 2, form.getOrDefault("applyId", ""), me);
        if (!"1".equals(type) && !"2".equals(type) || request == null) {
            return StubServer.fail("申请不存在或已处理");
        } else if (!String.valueOf(request.get("version")).equals(form.get("version"))) {
            return StubServer.fail("数据已更新,请重试");
        } else if (!"accepted".equals(status) && !"refused".equals(status)) {
            return StubServer.fail("请选择接受或拒绝");
        } else if ("1".equals(type) && "accepted".equals(status) && appellation.isEmpty()) {
            return StubServer.fail("请输入称谓");
        }
        String applicant = (String) request.get("applyId");
        request.put("applyStatus", status);
        request.put("version", (Integer) request.get("version") + 1);
        String what = "1".equals(type) ? "家人申请" : "协助申请";
        if ("accepted".equals(status) && "1".equals(type)) {
            Map<String, Object> applier = server.accounts.byId(applicant);
            Map<String, Object> acceptor = server.accounts.byId(me);
            addMember(me, applicant, nameOf(applicant), appellation, photoOf(applicant),
                    (String) applier.get("userName"), applier.get("gender"), ageOf(applier));
            addMember(applicant, me, nameOf(me), (String) request.get("appellation"), photoOf(me),
                    (String) acceptor.get("userName"), acceptor.get("gender"), ageOf(acceptor));
        } else if ("accepted".equals(status)) {
            member(applicant, me).put("isAssist", 1);
        }
        message(applicant, "2", "accepted".equals(status) ? "申请已通过" : "申请被拒绝",
                nameOf(me) + ("accepted".equals(status) ? "接受了您的" : "拒绝了您的") + what);
        Map<String, Object> reply = StubServer.ok(null);
        reply.put("message", "accepted".equals(status) ? "已接受" + what : "已拒绝" + what);
        return reply;
    }

    private Map<String, Object> request(int type, Map<String, Object> applier, String ownerName, String ownerTel,
                                        Map<String, Object> acceptor) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("type", type);
        request.put("applyId", applier.get("id"));
        request.put("acceptId", acceptor.get("id"));
        request.put("applyName", ownerName == null || ownerName.isEmpty() ? nameOf((String) applier.get("id")) : ownerName);
        request.put("applyTel", ownerTel == null || ownerTel.isEmpty() ? applier.get("userName") : ownerTel);
        request.put("applyPhoto", applier.get("headPhoto"));
        request.put("acceptName", nameOf((String) acceptor.get("id")));
        request.put("acceptTel", acceptor.get("userName"));
        request.put("acceptPhoto", acceptor.get("headPhoto"));
        request.put("applyStatus", "waitReceive");
        request.put("version", 1);
        requests.add(request);
        return request;
    }

    private Map<String, Object> pending(int type, String applyId, String acceptId) {
        for (Map<String, Object> request : requests) {
            if (request.get("type").equals(type) && applyId.equals(request.get("applyId"))
                    && acceptId.equals(request.get("acceptId")) && "waitReceive".equals(request.get("applyStatus"))) {
                return request;
            }
        }
        return null;
    }

    private Map<String, Object> addMember(String ownerId, String custId, String name, String appellation, String photo,
                                          String telephone, Object gender, int age) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", nextId());
        member.put("custId", custId);
        member.put("ownerId", ownerId);
        member.put("name", name);
        member.put("appellation", appellation);
        member.put("photo", photo == null ? "" : photo);
        member.put("telephone", telephone);
        member.put("gender", gender == null ? "" : gender);
        member.put("age", age);
        member.put("isAssist", 0);
        member.put("isMember", custId.isEmpty() ? 0 : 1);
        member.put("status", 0);
        members.add(member);
        return member;
    }

    /** The owner's record of a person, by the person's customer id or (unregistered) the record's id. */
    private Map<String, Object> member(String ownerId, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (Map<String, Object> member : members) {
            if (member.get("ownerId").equals(ownerId) && (key.equals(member.get("custId")) || key.equals(member.get("id")))) {
                return member;
            }
        }
        return null;
    }

    private List<Map<String, Object>> circleOf(String ownerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> member : members) {
            if (member.get("ownerId").equals(ownerId)) {
                list.add(member);
            }
        }
        return list;
    }

    /** Myself first ("自己"), then my family members; empty when logged out. */
    private List<Map<String, Object>> familyList(String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> customer = server.accounts.byId(me);
        if (customer != null) {
            Map<String, Object> self = selfItem(me, customer);
            list.add(self);
            for (Map<String, Object> member : circleOf(me)) {
                list.add(copy(member, MEMBER_KEYS));
            }
        }
        return list;
    }

    private Map<String, Object> selfItem(String me, Map<String, Object> customer) {
        Map<String, Object> self = new LinkedHashMap<>();
        self.put("id", me);
        self.put("custId", me);
        self.put("ownerId", me);
        self.put("name", customer.get("realName"));
        self.put("appellation", "自己");
        self.put("photo", customer.get("headPhoto"));
        self.put("telephone", customer.get("userName"));
        self.put("gender", customer.get("gender") == null ? "" : customer.get("gender"));
        self.put("age", ageOf(customer));
        self.put("isAssist", 0);
        self.put("isMember", 1);
        self.put("status", 0);
        return self;
    }

    // ---- helpers

    private Map<String, Object> customerItem(Map<String, Object> customer) {
        Map<String, Object> item = new LinkedHashMap<>(customer);
        item.put("age", ageOf(customer));
        return item;
    }

    private static int ageOf(Map<String, Object> customer) {
        Object age = customer.get("age");
        return age instanceof Number ? ((Number) age).intValue() : -1;
    }

    private String nameOf(String custId) {
        Map<String, Object> customer = server.accounts.byId(custId);
        if (customer == null) {
            return "";
        }
        Object name = customer.get("realName");
        return name == null || name.toString().isEmpty() ? (String) customer.get("userName") : name.toString();
    }

    private String photoOf(String custId) {
        Map<String, Object> customer = server.accounts.byId(custId);
        return customer == null || customer.get("headPhoto") == null ? "" : (String) customer.get("headPhoto");
    }

    @SuppressWarnings("unchecked")
    private List<Object> banner() throws Exception {
        return server.gson.fromJson(new String(StubServer.data("family_banner.json"), StandardCharsets.UTF_8), List.class);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String currPage) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(currPage));
        } catch (RuntimeException e) {
            page = 1;
        }
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static Map<String, Object> byKey(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> map : list) {
            if (value != null && value.equals(map.get(key))) {
                return map;
            }
        }
        return null;
    }

    private static Map<String, Object> copy(Map<String, Object> from, String... keys) {
        Map<String, Object> to = new LinkedHashMap<>();
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> castList(Object list) {
        return (List<Map<String, Object>>) list;
    }

    private String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }
}
