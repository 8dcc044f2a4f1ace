package cn.talvador.playercommunity.common.http;

import org.json.JSONObject;

/**
 * API 请求回调接口
 */
public interface ResponseCallback {

    /**
     * 请求结果回调
     *
     * @param result    解析后的 JSON 数据（去掉 RESULT 字段后的业务数据）
     * @param errorCode 错误码，0 表示成功
     * @param errorMsg  错误信息
     */
    void onResult(JSONObject result, int errorCode, String errorMsg);
}
