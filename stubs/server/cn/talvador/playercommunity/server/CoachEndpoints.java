// Stand-in back end's /whmp/ calls for paid coaching: coaches, coupons, orders and their payment status, answered from Store.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class CoachEndpoints {
    static final int NOT_A_COACH = 29000001;
    static final int NO_ORDER = 29000002;
    static final int UNKNOWN_TRADE = 29000003;
    /** The coach or the coupons changed since the order page loaded: the app reloads it. */
    static final int ORDER_CHANGED = 29000008;
    static final int PAGE_SIZE = 20;
    /** Order status: waiting for payment, in progress, payment failed, finished, cancelled by the coach. */
    static final int WAIT_PAY = 0, ACTIVE = 1, FAILED = 3, FINISHED = 4, CANCELLED = 5;

    static void registerAll(BackendServer server) {
        Store s = server.store;
        server.on("/whmp/coach.list", req -> {
            List<JSONObject> all = new ArrayList<>();
            synchronized (s) {
                JSONArray coaches = s.seed.getJSONArray("coaches");
                for (int i = 0; i < coaches.length(); i++) {
                    JSONObject user = s.findUser(coaches.getJSONObject(i).getString("yy_id"), 1);
                    if (user != null) all.add(coachInfo(s, user.getInt("uid"), req.optInt("uid")));
                }
            }
            return new JSONObject().put("list", page(all, req.optInt("page", 1)));
        });
        server.on("/whmp/coach.info", req -> {
            synchronized (s) {
                return coachInfo(s, coachUid(s, req.optInt("coach_uid")), req.optInt("uid"));
            }
        });
        server.on("/whmp/coach.myCoach", req -> {
            synchronized (s) {
                for (JSONObject o : s.coachOrders) {
                    if (o.optInt("student_uid") == req.optInt("uid") && o.optInt("status") == ACTIVE && o.optLong("role_id") == req.optLong("role_id")) {
                        JSONObject coach = s.user(o.optInt("coach_uid"));
                        return new JSONObject().put("status", 1).put("coach_uid", coach.optInt("uid"))
                                .put("coach_name", coach.optString("nickname")).put("coach_icon", coach.optString("avatar_url"));
                    }
                }
                return new JSONObject().put("status", 0);
            }
        });
        server.on("/whmp/coupon.list", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : s.couponsOf(req.optInt("uid"))) {
                int status = c.optBoolean("used") ? 2 : c.optLong("end_time") < System.currentTimeMillis() ? 3 : 1;
                list.put(coupon(c).put("status", status));
            }
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/coupon.calc", req -> {
            synchronized (s) {
                int num = Math.max(1, req.optInt("num", 1));
                int fee = s.coach(coachUid(s, req.optInt("coach_uid"))).optInt("coach_price_now") * num;
                List<JSONObject> usable = new ArrayList<>();
                for (JSONObject c : s.couponsOf(req.optInt("uid"))) if (usable(c)) usable.add(c);
                Collections.sort(usable, (a, b) -> Long.compare(a.optLong("end_time"), b.optLong("end_time")));
                JSONArray list = new JSONArray();
                int covered = 0;
                for (int i = 0; i < usable.size() && covered < fee; i++) {
                    list.put(coupon(usable.get(i)));
                    covered += usable.get(i).optInt("price");
                }
                covered = Math.min(covered, fee);
                return new JSONObject().put("num", num).put("indent_total_price", fee).put("coupon_total_price", covered)
                        .put("money_to_pay", fee - covered).put("is_enough", covered == fee ? 0 : 1).put("list", list);
            }
        });
        server.on("/whmp/coach.pay", req -> {
            int uid = req.optInt("uid");
            JSONObject order;
            synchronized (s) {
                int coach = coachUid(s, req.optInt("coach_uid"));
                JSONObject current = current(s, coach);
                boolean resumes = current != null && current.optInt("status") == WAIT_PAY && current.optInt("student_uid") == uid;
                if (!s.coachesAtWork.contains(coach) || (current != null && !resumes)) throw new ApiError(ORDER_CHANGED, "老师的状态有变化，请重新确认");
                List<JSONObject> coupons = new ArrayList<>();
                JSONArray ids = req.optJSONArray("coupon_ids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject c = couponById(s, uid, ids.optLong(i));
                    if (c == null || !usable(c)) throw new ApiError(ORDER_CHANGED, "优惠券有变化，请重新确认");
                    if (!coupons.contains(c)) coupons.add(c);
                }
                if (resumes) end(s, current, FAILED);
                int num = Math.max(1, req.optInt("num", 1));
                int fee = s.coach(coach).optInt("coach_price_now") * num;
                int covered = 0;
                JSONArray used = new JSONArray();
                long id = s.coachOrders.size() + 1;
                for (JSONObject c : coupons) {
                    covered += c.optInt("price");
                    used.put(c.optLong("id"));
                }
                order = new JSONObject().put("order_id", id).put("coach_uid", coach).put("student_uid", uid)
                        .put("role_id", req.optLong("role_id")).put("num", num).put("fee", fee).put("coupon_ids", used)
                        .put("money_to_pay", Math.max(0, fee - covered)).put("status", WAIT_PAY)
                        .put("start_time", System.currentTimeMillis());
                s.coachOrders.add(order);
                if (order.optInt("money_to_pay") > 0) {
                    order.put("out_trade_no", "CO" + id + "T" + System.currentTimeMillis());
                    return new JSONObject().put("result", 0).put("money_to_pay", order.optInt("money_to_pay"))
                            .put("out_trade_no", order.optString("out_trade_no"))
                            .put("notify_url", "http://127.0.0.1:" + BackendServer.HTTP_PORT + "/whmp/alipay.notify");
                }
            }
            paid(server, order);
            return new JSONObject().put("result", 1);
        });
        // Called by the payment service (in tests: the test playing it) once the money has arrived.
        server.on("/whmp/alipay.notify", req -> {
            JSONObject order = byTrade(s, req.optString("out_trade_no"));
            if (order.optInt("status") != WAIT_PAY) throw new ApiError(UNKNOWN_TRADE, "订单不在待支付状态");
            paid(server, order);
            return new JSONObject();
        });
        server.on("/whmp/alipay.checkPayStatus", req -> {
            int status = byTrade(s, req.optString("out_trade_no")).optInt("status");
            return new JSONObject().put("status", status == WAIT_PAY ? 8000 : status == FAILED ? 4000 : 9000);
        });
        server.on("/whmp/coach.cancelPay", req -> {
            synchronized (s) {
                JSONObject current = current(s, req.optInt("coach_uid"));
                if (current != null && current.optInt("status") == WAIT_PAY && current.optInt("student_uid") == req.optInt("uid")) {
                    end(s, current, FAILED);
                }
                return new JSONObject();
            }
        });
        server.on("/whmp/coach.myOrder", req -> {
            synchronized (s) {
                int coach = coachUid(s, req.optInt("uid"));
                JSONObject o = current(s, coach);
                JSONObject out = new JSONObject().put("content", workInfo(s, coach));
                if (o == null || o.optInt("status") != ACTIVE) return out.put("status", s.coachesAtWork.contains(coach) ? 0 : -1);
                JSONObject student = s.user(o.optInt("student_uid"));
                return out.put("status", 1).put("order_id", o.optLong("order_id")).put("num", o.optInt("num")).put("fee", o.optInt("fee"))
                        .put("student_uid", student.optInt("uid")).put("student_name", student.optString("nickname"))
                        .put("student_icon", student.optString("avatar_url"));
            }
        });
        server.on("/whmp/coach.accomplish", req -> {
            synchronized (s) {
                end(s, active(s, coachUid(s, req.optInt("uid")), -1), FINISHED);
                return new JSONObject();
            }
        });
        server.on("/whmp/coach.cancelOrder", req -> {
            synchronized (s) {
                end(s, active(s, coachUid(s, req.optInt("uid")), req.optLong("order_id")), CANCELLED);
                return new JSONObject();
            }
        });
        server.on("/whmp/coach.order", req -> {
            synchronized (s) {
                int coach = coachUid(s, req.optInt("uid"));
                if (req.optInt("action") == 1) {
                    s.coachesAtWork.add(coach);
                } else {
                    s.coachesAtWork.remove(coach);
                    JSONObject o = current(s, coach);
                    if (o != null && o.optInt("status") == ACTIVE) end(s, o, FINISHED);
                }
                return new JSONObject().put("content", workInfo(s, coach));
            }
        });
        server.on("/whmp/coach.myOrderList", req -> {
            List<JSONObject> all = new ArrayList<>();
            synchronized (s) {
                int coach = coachUid(s, req.optInt("uid"));
                for (JSONObject o : s.coachOrders) {
                    if (o.optInt("coach_uid") != coach || o.optInt("status") == WAIT_PAY) continue;
                    JSONObject student = s.user(o.optInt("student_uid"));
                    JSONObject row = new JSONObject().put("student_name", student.optString("nickname"))
                            .put("student_icon", student.optString("avatar_url")).put("status", o.optInt("status"))
                            .put("start_time", o.optLong("start_time"));
                    if (o.has("end_time")) row.put("end_time", o.optLong("end_time"));
                    all.add(0, row);
                }
            }
            return new JSONObject().put("list", page(all, req.optInt("page", 1)));
        });
    }

    private static int coachUid(Store s, int uid) throws ApiError {
        if (s.coach(uid) == null) throw new ApiError(NOT_A_COACH, "该用户不是陪玩老师");
        return uid;
    }

    /** What the list, the coach's page and the order page show of a coach, as the viewer sees it. */
    private static JSONObject coachInfo(Store s, int coach, int viewer) throws Exception {
        JSONObject user = s.user(coach);
        JSONObject out = new JSONObject(s.coach(coach).toString()).put("coach_uid", coach)
                .put("coach_name", user.optString("nickname")).put("coach_icon", user.optString("avatar_url"));
        out.remove("yy_id");
        JSONObject o = current(s, coach);
        out.put("status", !s.coachesAtWork.contains(coach) ? -1 : o == null ? 0 : 1);
        boolean mine = o != null && o.optInt("student_uid") == viewer;
        out.put("is_my_coach", mine ? 1 : 0).put("wait_ali_pay", mine && o.optInt("status") == WAIT_PAY ? 1 : 0);
        if (o != null) {
            out.put("student_name", s.user(o.optInt("student_uid")).optString("nickname")).put("battle_time", o.optLong("start_time"));
        }
        return out;
    }

    private static String workInfo(Store s, int coach) {
        JSONObject o = current(s, coach);
        return !s.coachesAtWork.contains(coach) ? "已暂停接单" : o != null && o.optInt("status") == ACTIVE ? "陪玩中" : "接单中，等待玩家下单";
    }

    /** The coach's order waiting for payment or in progress (at most one), or null. */
    private static JSONObject current(Store s, int coach) {
        for (JSONObject o : s.coachOrders) {
            if (o.optInt("coach_uid") == coach && (o.optInt("status") == WAIT_PAY || o.optInt("status") == ACTIVE)) return o;
        }
        return null;
    }

    /** The coach's order in progress (with this id unless it is -1). */
    private static JSONObject active(Store s, int coach, long orderId) throws ApiError {
        JSONObject o = current(s, coach);
        if (o == null || o.optInt("status") != ACTIVE || (orderId != -1 && o.optLong("order_id") != orderId)) {
            throw new ApiError(NO_ORDER, "当前没有进行中的订单");
        }
        return o;
    }

    /** Ends an order; the coupons of a cancelled one go back to the player. */
    private static void end(Store s, JSONObject order, int status) throws Exception {
        order.put("status", status).put("end_time", System.currentTimeMillis());
        if (status != CANCELLED) return;
        for (JSONObject c : s.couponsOf(order.optInt("student_uid"))) {
            if (c.optLong("order_id") == order.optLong("order_id")) c.put("used", false).remove("order_id");
        }
    }

    /** The order is paid: its coupons are used, it starts, and the coach is told of it. */
    private static void paid(BackendServer server, JSONObject order) throws Exception {
        JSONObject student;
        synchronized (server.store) {
            JSONArray ids = order.optJSONArray("coupon_ids");
            for (int i = 0; i < ids.length(); i++) couponById(server.store, order.optInt("student_uid"), ids.optLong(i)).put("used", true).put("order_id", order.optLong("order_id"));
            order.put("status", ACTIVE).put("start_time", System.currentTimeMillis());
            student = server.store.user(order.optInt("student_uid"));
        }
        server.im.notice(order.optInt("coach_uid"), 10, new JSONObject().put("uid", student.optInt("uid"))
                .put("nickname", student.optString("nickname")).put("avatar_url", student.optString("avatar_url")));
    }

    private static boolean usable(JSONObject c) {
        return !c.optBoolean("used") && c.optLong("end_time") >= System.currentTimeMillis();
    }

    private static JSONObject couponById(Store s, int uid, long id) {
        for (JSONObject c : s.couponsOf(uid)) if (c.optLong("id") == id) return c;
        return null;
    }

    private static JSONObject coupon(JSONObject c) throws Exception {
        return new JSONObject().put("id", c.optLong("id")).put("name", c.optString("name")).put("summary", c.optString("summary"))
                .put("price", c.optInt("price")).put("start_time", c.optLong("start_time")).put("end_time", c.optLong("end_time"));
    }

    private static JSONObject byTrade(Store s, String outTradeNo) throws ApiError {
        synchronized (s) {
            for (JSONObject o : s.coachOrders) if (outTradeNo.equals(o.optString("out_trade_no"))) return o;
        }
        throw new ApiError(UNKNOWN_TRADE, "订单不存在");
    }

    private static JSONArray page(List<JSONObject> all, int page) {
        JSONArray list = new JSONArray();
        for (int i = (Math.max(1, page) - 1) * PAGE_SIZE; i < all.size() && list.length() < PAGE_SIZE; i++) list.put(all.get(i));
        return list;
    }
}
