// Stand-in for the billing SDK (Alipay) behind PayManager: no payment can be made here, so every pay answers "cancelled", unless a test itself asked for "paid".
package cn.talvador.playercommunity.legacy.common.pay;

import android.os.Handler;
import android.os.Looper;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

public class PayManager {
    private static final PayManager instance = new PayManager();
    private static boolean paidForTest;

    public static PayManager getInstance() {
        return instance;
    }

    /** For tests only: makes later payments answer "paid". */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * The activity and pay type are ignored; no payment screen opens, and the listener gets a
     * fixed answer on the main thread.
     */
    public void pay(PageActivity activity, PayType type, JSONObject order, final PayResultListener listener) {
        final String result = paidForTest
                ? "resultStatus={9000};memo={};result={out_trade_no=\"" + order.optString("indent_id") + "\"}"
                : "resultStatus={6001};memo={用户取消};result={}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(result);
            }
        });
    }
}
