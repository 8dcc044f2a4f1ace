/*
 * Performs the cache's network load: find posts the request data, packed by LibTalvador into a
 * binary packet, to the given URL and turns the reply into an ApiResult. Success, server error
 * codes, HTTP failures and any exception all end in a returned result rather than a thrown one,
 * and data is never left null.
 */
package cn.talvador.playercommunity.common.http;

import cn.talvador.playercommunity.legacy.common.action.ActionManager;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.lib.cache.ApiResult;
import cn.talvador.playercommunity.lib.cache.Finder;
import cn.talvador.playercommunity.lib.http.HttpClientHolder;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class NetworkFetcher implements Finder {
    final HttpCache manager;

    NetworkFetcher(HttpCache manager) {
        this.manager = manager;
    }

    @Override
    public ApiResult find(String url, String data) {
        ApiResult apiResult = new ApiResult();
        try {
            // The call runs synchronously through execute, so find blocks its caller until a reply
            // or a failure arrives.
            Request request = new Request.Builder().url(url).post(RequestBody.create(HttpCache.octetStreamType,
                    LibTalvador.makeCommonRequestPacket(data))).build();
            Response response = HttpClientHolder.getClient().newCall(request).execute();
            Logger.debug("received data response <<<<: %d, %s", response.code(), response.message());
            // isSuccessful means a 2xx status; any other status skips parsing entirely.
            if (response.isSuccessful()) {
                byte[] resp = response.body().bytes();
                byte[] unzippedData = LibTalvador.parseCommonResponsePacket(0, resp);
                // A null or empty unpacked payload is reported as code 551 with the raw body
                // length in the message.
                if (unzippedData != null && unzippedData.length > 0) {
                    JSONObject respJson = new JSONObject(new String(unzippedData, "utf-8"));
                    // the optional "RESULT" entry carries the error code and message
                    JSONObject resultEntry = (JSONObject) respJson.remove("RESULT");
                    if (resultEntry != null) {
                        // optInt gives 0 when err_code is absent, and since RESULT was removed,
                        // data holds only the payload fields; ActionManager sees every code here,
                        // including 0.
                        apiResult.code = resultEntry.optInt("err_code");
                        apiResult.message = resultEntry.optString("err_msg");
                        apiResult.data = respJson;
                        ActionManager.handleErrorCode(apiResult.code);
                    } else {
                        apiResult.code = 0;
                        apiResult.message = null;
                        apiResult.data = respJson;
                    }
                } else {
                    apiResult.code = 551;
                    apiResult.message = "parsing data failed: " + resp.length;
                }
            } else {
                // The HTTP status becomes the code, e.g. 404, and is appended to the message.
                apiResult.code = response.code();
                apiResult.message = "网络错误: " + apiResult.code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.code = 551;
            apiResult.message = "网络错误";
        }

        // Failure paths leave data unset, so callers get an empty object instead of null.
        if (apiResult.data == null) {
            apiResult.data = new JSONObject();
        }
        return apiResult;
    }
}
