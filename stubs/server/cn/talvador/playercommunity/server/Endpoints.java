// Stand-in back end's /whmp/ calls for accounts, contacts, coins and misc, answered from Store.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class Endpoints {
    static final int WRONG_PASSWORD = 200002;
    static final int NO_SUCH_USER = 200003;
    static final int ID_USED = 200004;
    static final int WRONG_CODE = 200005;
    static final int PHONE_REGISTERED = 200001;
    static final int ALREADY_CHECKED_IN = 200010;

    static void registerAll(BackendServer server) {
        Store s = server.store;
        server.on("/whmp/user.login", req -> {
            int type = req.optInt("login_type", 1);
            JSONObject user = s.findUser(req.optString("login_id"), type);
            if (user == null) throw new ApiError(NO_SUCH_USER, "用户不存在");
            String code = req.optString("login_verify");
            if (code.length() > 0) {
                if (!code.equals(s.smsCodes.get(req.optString("login_id")))) throw new ApiError(WRONG_CODE, "验证码错误");
            } else if (!req.optString("login_pwd").equals(user.optString("pwd"))) {
                throw new ApiError(WRONG_PASSWORD, "密码错误");
            }
            s.sessionUid = user.getInt("uid");
            return new JSONObject().put("uid", s.sessionUid);
        });
        server.on("/whmp/user.register", req -> {
            String id = req.optString("reg_id");
            boolean phone = req.optInt("reg_type", 1) == 2;
            if (id.length() == 0) throw new ApiError(NO_SUCH_USER, "账号为空");
            if (s.findUser(id, phone ? 2 : 1) != null) throw new ApiError(phone ? PHONE_REGISTERED : ID_USED, "账号已被使用");
            if (phone && !req.optString("reg_verify").equals(s.smsCodes.get(id))) throw new ApiError(WRONG_CODE, "验证码错误");
            JSONObject fields = new JSONObject()
                    .put("nickname", req.optString("nickname"))
                    .put("sex", req.optInt("sex", 0))
                    .put("birthday", req.optLong("birthday"))
                    .put("avatar_url", req.optString("avatar_url"))
                    .put("pwd", req.optString("reg_pwd"))
                    .put(phone ? "phone_no" : "yy_id", id);
            if (req.has("location")) fields.put("location", req.get("location"));
            s.sessionUid = s.addUser(fields).getInt("uid");
            return new JSONObject().put("uid", s.sessionUid);
        });
        server.on("/whmp/user.checkYYID", req ->
                new JSONObject().put("is_used", s.findUser(req.optString("yy_id"), 1) != null));
        server.on("/whmp/user.requestSMS", req -> {
            String phone = req.optString("mobile");
            if (phone.length() == 0) throw new ApiError(NO_SUCH_USER, "手机号为空");
            s.newSmsCode(phone);
            if (req.optInt("req_type") == 1 && s.findUser(phone, 2) != null) throw new ApiError(PHONE_REGISTERED, "该号码已注册");
            return new JSONObject();
        });
        server.on("/whmp/user.resetPassword", req -> {
            JSONObject user = s.findUser(req.optString("login_id"), req.optInt("login_type", 2));
            if (user == null && req.has("uid")) user = s.user(req.optInt("uid"));
            if (user == null) throw new ApiError(NO_SUCH_USER, "用户不存在");
            user.put("pwd", req.optString("login_pwd"));
            return new JSONObject();
        });
        server.on("/whmp/user.logoff", req -> {
            if (req.optInt("uid") == s.sessionUid) s.sessionUid = 0;
            return new JSONObject();
        });
        server.on("/whmp/user.info", req -> publicUser(s, req.optInt("uid")).put("fans_count", s.fansCount(req.optInt("uid"))));
        server.on("/whmp/user.basicInfo", req -> {
            JSONObject u = publicUser(s, req.optInt("uid"));
            return new JSONObject().put("uid", u.optInt("uid")).put("nickname", u.optString("nickname"))
                    .put("avatar_url", u.optString("avatar_url")).put("user_level", u.optInt("user_level"));
        });
        server.on("/whmp/user.updateInfo", req -> {
            JSONObject user = s.user(req.optInt("uid"));
            if (user == null) throw new ApiError(NO_SUCH_USER, "用户不存在");
            for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"uid".equals(key)) user.put(key, req.get(key));
            }
            return new JSONObject();
        });
        server.on("/whmp/friend.list", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject u : s.friends(req.optInt("uid"))) list.put(ContactEndpoints.contact(u));
            synchronized (s) {
                for (JSONObject a : ContactEndpoints.accountContacts(s, req.optInt("uid"))) list.put(a);
            }
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/economy.info", req -> {
            JSONObject e = s.economy(req.optInt("uid"));
            return new JSONObject().put("coin_total", e.optInt("coin_total")).put("checkin_days", e.optInt("checkin_days"))
                    .put("today_checked", today().equals(e.optString("last_checkin")) ? 1 : 0);
        });
        server.on("/whmp/economy.checkin", req -> {
            JSONObject e = s.economy(req.optInt("uid"));
            synchronized (s) {
                if (today().equals(e.optString("last_checkin"))) throw new ApiError(ALREADY_CHECKED_IN, "今天已经签到过了");
                int award = 5 + Math.min(e.optInt("checkin_days"), 5);
                e.put("last_checkin", today()).put("checkin_days", e.optInt("checkin_days") + 1)
                        .put("coin_total", e.optInt("coin_total") + award);
                return new JSONObject().put("coin_total", e.optInt("coin_total"))
                        .put("checkin_days", e.optInt("checkin_days")).put("coin_award", award);
            }
        });
        server.on("/whmp/misc.upyun", req -> new JSONObject().put("user", "talvador").put("pass", "upload-secret")
                .put("curr_time", System.currentTimeMillis()));
        server.on("/whmp/misc.log", req -> new JSONObject());
    }

    static JSONObject publicUser(Store s, int uid) throws Exception {
        JSONObject user = s.user(uid);
        if (user == null) throw new ApiError(NO_SUCH_USER, "用户不存在");
        JSONObject out = new JSONObject(user.toString());
        out.remove("pwd");
        return out.put("level_url", "http://127.0.0.1:" + BackendServer.HTTP_PORT + "/level/index.html?uid=" + uid);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
