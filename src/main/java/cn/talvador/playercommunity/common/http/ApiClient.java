package cn.talvador.playercommunity.common.http;

import android.os.Looper;
import android.util.Pair;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.action.ActionManager;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.lib.cache.ApiResult;
import cn.talvador.playercommunity.lib.http.HttpClientHolder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * WHMP 接口客户端。
 */
public class ApiClient {
    private static String baseUrl;
    /**
     * Built once and reused as the body type for every request.
     */
    private static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

    /**
     * 发送批量请求
     */
    public static void sendPipeline(List pipeline, ResponseCallback callback) {
        JSONObject data = new JSONObject();
        JSONObject req = new JSONObject();
        try {
            // Each Pair needs a String first and a JSONObject second. The JSONObject is stored as
            // its serialised string, not as a nested object.
            for (Pair item : (List<Pair>) pipeline) {
                req.put((String) item.first, ((JSONObject) item.second).toString());
            }
            data.put("req", req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 4: 批量请求的包类型
        sendPacket(4, "/whmp/pipeline", data.toString(), true, callback);
    }

    /**
     * 发送请求（后台执行）
     */
    public static void sendRequest(String api, String data, ResponseCallback callback) {
        // 6 is the packet type for single requests. execute passes it on to
        // parseCommonResponsePacket.
        sendPacket(6, api, data, true, callback);
    }

    /**
     * 发送请求
     *
     * @param api     API 端点
     * @param data    请求数据
     * @param encode  是否在后台线程执行并回调到主线程
     * @param callback 响应回调
     */
    public static void sendRequest(String api, String data, boolean encode, ResponseCallback callback) {
        sendPacket(6, api, data, encode, callback);
    }

    /**
     * 发送请求
     *
     * @param bizId    业务 ID
     * @param api      API 端点
     * @param data     请求数据
     * @param encode   是否在后台线程执行并回调到主线程
     * @param callback 响应回调
     */
    public static void sendPacket(int bizId, String api, String data, boolean encode, ResponseCallback callback) {
        Logger.debug("HTTP request: %s", api);
        byte[] packetBuffer = LibTalvador.makeCommonRequestPacket(data);
        // The api path is appended directly, so it must start with "/" as every endpoint here
        // does.
        dispatch(bizId, getBaseUrl() + api, packetBuffer, encode, callback);
    }

    private static void dispatch(int bizId, String url, byte[] packetBuffer, boolean encode, ResponseCallback callback) {
        // When encode is true, the request runs on a TaskExecutor thread. Otherwise it blocks the
        // calling thread and the callback runs there.
        if (encode) {
            TaskExecutor.execute(new BackgroundRequest(bizId, url, packetBuffer, encode, callback));
        } else {
            execute(bizId, url, packetBuffer, encode, callback);
        }
    }

    static void execute(int bizId, String url, byte[] packetBuffer, boolean encode, ResponseCallback callback) {
        // Every path below ends in deliver, which calls callback, so a null callback is refused up
        // front.
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }

        // This check happens before any connection attempt; with no network the result is code
        // 552.
        if (NetworkUtils.getNetworkType(TalvadorApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            if (callback != null) {
                deliver(null, 552, "未连接网络", encode, callback);
            }
            return;
        }

        try {
            Request request = new Request.Builder().url(url).post(RequestBody.create(octetStreamType, packetBuffer)).build();
            Response response = HttpClientHolder.getClient().newCall(request).execute();
            Logger.debug("received response <<<<: %d, %s", response.code(), response.message());
            // A non-success HTTP response reports the HTTP status itself as the error code.
            if (!response.isSuccessful()) {
                deliver(null, response.code(), "网络错误: " + response.code(), encode, callback);
                return;
            }

            byte[] buffer = response.body().bytes();
            // The same bizId used to build the request picks how the reply is parsed.
            byte[] data = LibTalvador.parseCommonResponsePacket(bizId, buffer);
            // An empty or unparsable packet gives code 551, and the message carries the raw reply
            // length.
            if (data == null || data.length <= 0) {
                deliver(null, 551, "parsing data failed: " + buffer.length, encode, callback);
                return;
            }

            String json = new String(data, "utf-8");
            JSONObject jsonObject = new JSONObject(json);
            // RESULT is removed, so callbacks receive only the business fields.
            JSONObject result = (JSONObject) jsonObject.remove("RESULT");
            // A reply with no RESULT block counts as success with code 0.
            if (result == null) {
                deliver(jsonObject, 0, null, encode, callback);
            } else {
                String errMsg;
                int errCode;
                // For pipeline replies the top-level RESULT's err_code is never read; only the
                // per-key results decide the code.
                if (bizId == 4) {
                    // 批量请求：逐个取出子请求结果，遇到错误即回调该错误
                    JSONObject data1 = jsonObject.optJSONObject("resp");
                    // With no "resp" object the call succeeds with code 0 and the message "empty
                    // data".
                    if (data1 != null) {
                        jsonObject = new JSONObject();
                        Iterator<String> it = data1.keys();
                        errMsg = "empty data";
                        errCode = 0;
                        while (it.hasNext()) {
                            String key = it.next();
                            JSONObject resp = data1.optJSONObject(key);
                            if (resp == null) {
                                deliver(null, 551, "result is null", encode, callback);
                                return;
                            }
                            JSONObject result1 = resp.optJSONObject("result");
                            // The first key with a nonzero err_code ends the loop, and results
                            // collected from earlier keys are dropped.
                            errCode = result1.optInt("err_code", 0);
                            errMsg = result1.optString("err_msg");
                            if (errCode != 0) {
                                deliver(null, errCode, errMsg, encode, callback);
                                return;
                            }
                            // resp_data arrives as a JSON string and is parsed back into an object
                            // under the same key.
                            JSONObject respData = new JSONObject(resp.optString("resp_data"));
                            jsonObject.put(key, respData);
                        }
                    } else {
                        errMsg = "empty data";
                        errCode = 0;
                    }
                } else {
                    errCode = result.optInt("err_code");
                    errMsg = result.optString("err_msg");
                }
                // After a full pipeline loop, errMsg holds the last key's err_msg. It keeps "empty
                // data" only if resp had no keys.
                deliver(jsonObject, errCode, errMsg, encode, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including malformed JSON, is reported as code 551.
            deliver(null, 551, "网络错误", encode, callback);
        }
    }

    private static void deliver(JSONObject result, int errorCode, String errorMessage, boolean encode, ResponseCallback callback) {
        // Runs for every outcome, including code 0, before the callback fires.
        ActionManager.handleErrorCode(errorCode);

        // Posts to the main handler only when encode is set and this is not already the main
        // looper. Otherwise the callback runs inline.
        if (encode && Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.getHandler().post(new MainThreadCallback(callback, result, errorCode, errorMessage));
        } else {
            // Callbacks never get a null result, only an empty JSONObject; errorMessage can be
            // null on success.
            callback.onResult(result == null ? new JSONObject() : result, errorCode, errorMessage);
        }
    }

    /**
     * 发送请求（同步，阻塞直到完成）
     *
     * @param api  API 端点
     * @param data 请求数据
     * @return ApiResult 结果对象，组包失败时为 null
     */
    public static ApiResult requestSync(String api, String data) {
        // Returns null only when building the packet throws.
        try {
            byte[] packetBuffer = LibTalvador.makeCommonRequestPacket(data);
            return requestSyncPacket(api, packetBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送请求（同步，阻塞直到完成）
     *
     * @param api          API 端点
     * @param packetBuffer 请求包
     * @return ApiResult 结果对象
     */
    private static ApiResult requestSyncPacket(String api, byte[] packetBuffer) {
        Logger.debug("HTTP request: %s", api);

        // Sync calls always use packet type 6 and have no pipeline handling.
        int bizId = 6;
        String url = getBaseUrl() + api;
        ApiResult result = new ApiResult();

        try {
            Request request = new Request.Builder().url(url).post(RequestBody.create(octetStreamType, packetBuffer)).build();
            Response response = HttpClientHolder.getClient().newCall(request).execute();

            // Here, too, the HTTP status becomes the code, and data stays unset.
            if (!response.isSuccessful()) {
                result.code = response.code();
                result.message = "网络错误: " + response.code();
                return result;
            }

            byte[] buffer = response.body().bytes();
            byte[] data = LibTalvador.parseCommonResponsePacket(bizId, buffer);

            // When the parsed packet is empty, nothing in the result is assigned here.
            if (data != null && data.length > 0) {
                String json = new String(data, "utf-8");
                JSONObject jsonObject = new JSONObject(json);
                JSONObject resultObj = (JSONObject) jsonObject.remove("RESULT");

                if (resultObj != null) {
                    result.code = resultObj.optInt("err_code");
                    result.message = resultObj.optString("err_msg");
                } else {
                    // Unlike the async path, a missing RESULT is reported as -1 instead of
                    // success.
                    result.code = -1;
                    result.message = "RESULT is empty";
                }
                result.data = jsonObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions map to 551, the same as the async path.
            result.code = 551;
            result.message = "网络错误";
        }

        return result;
    }

    private static String getBaseUrl() {
        // Read lazily from resources once and reused for every later request.
        if (baseUrl == null) {
            baseUrl = TalvadorApplication.getInstance().getString(R.string.biz_server_host_with_port);
        }
        return baseUrl;
    }
}
