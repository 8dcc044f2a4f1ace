/*
 * Callback interface that receives the raw text of a finished payment.
 */
package cn.talvador.playercommunity.legacy.common.pay;

public interface PayResultListener {
    /** The payment SDK's raw result text, read with PayResult. */
    void onPayResult(String result);
}
