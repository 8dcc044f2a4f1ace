/*
 * Tests OrderUtils' pure helpers and its network status check. The label helpers take status codes
 * and flags and return the texts a buyer or a seller sees, and the money helpers format yuan and
 * fen. setPriceText builds a styled price span. checkOrderPayStatus asks a running BackendServer
 * and reports each trade number with a code through a callback, which until waits for by pumping
 * the main looper.
 */
package cn.talvador.playercommunity.pages.recharge;

import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import cn.talvador.playercommunity.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Recharge orders: the labels a buyer and a seller see, money formats, and the pay status check against the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {
    @Test
    public void statusRefundAndActionLabelsDependOnTheSide() {
        // The same codes, 2 and 2, give different labels depending on the side flag.
        assertEquals(Arrays.asList("待充值", "拒绝退款"), OrderUtils.getOrderStatusLabels(2, 2, true));
        assertEquals(Arrays.asList("充值中", "商家拒绝退款"), OrderUtils.getOrderStatusLabels(2, 2, false));
        assertEquals(Arrays.asList("交易成功"), OrderUtils.getOrderStatusLabels(7, 7, false));
        // Codes 9 and 10 have no label, so each comes back as 错误状态码 followed by its number.
        assertEquals(Arrays.asList("错误状态码：9", "错误状态码：10"), OrderUtils.getOrderStatusLabels(9, 10, true));
        assertEquals("客户申请退款", OrderUtils.getRefundStatusText(1, true));
        assertEquals("等待商家处理", OrderUtils.getRefundStatusText(1, false));
        assertEquals(Arrays.asList("查看聊天记录", "拒绝订单", "充值"), OrderUtils.getOrderActionLabels(2, 0, true, false, false));
        // With the second argument 1 instead of 0, 拒绝订单 is no longer offered.
        assertEquals(Arrays.asList("查看聊天记录", "充值"), OrderUtils.getOrderActionLabels(2, 1, true, false, false));
        assertEquals(Arrays.asList("查看聊天记录", "确认付款", "查看账号密码"), OrderUtils.getOrderActionLabels(3, 0, false, false, false));
        // With the fourth argument true, status 5 leaves only 查看账号密码.
        assertEquals(Arrays.asList("查看账号密码"), OrderUtils.getOrderActionLabels(5, 0, false, true, false));
    }

    @Test
    public void moneyIsFormattedFromYuanAndFromFen() {
        assertEquals("3.00", OrderUtils.formatMoney(3));
        assertEquals("1,234,567.50", OrderUtils.formatMoneyGrouped(1234567.5));
        // Fen are divided by 100 and trailing zeros are dropped: 500 gives 5, 150 gives 1.5 and
        // 123 gives 1.23.
        assertEquals("5", OrderUtils.formatFenAsYuan(500));
        assertEquals("1.5", OrderUtils.formatFenAsYuan(150));
        assertEquals("1.23", OrderUtils.formatFenAsYuan(123));
        TextView price = new TextView(RuntimeEnvironment.getApplication());
        OrderUtils.setPriceText(price, "10", "8", "限时");
        Spanned text = (Spanned) price.getText();
        assertEquals(" ¥10 ¥8 (限时)", text.toString());
        // The strikethrough covers the leading space and ¥10, the old price.
        StrikethroughSpan struck = text.getSpans(0, text.length(), StrikethroughSpan.class)[0];
        assertEquals(" ¥10", text.subSequence(text.getSpanStart(struck), text.getSpanEnd(struck)).toString());
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The first colour span covers only the new price ¥8, in #e05012, and the second covers
        // the (限时) note.
        assertEquals("¥8", text.subSequence(text.getSpanStart(colours[0]), text.getSpanEnd(colours[0])).toString());
        assertEquals(Color.parseColor("#e05012"), colours[0].getForegroundColor());
        assertEquals("(限时)", text.subSequence(text.getSpanStart(colours[1]), text.getSpanEnd(colours[1])).toString());
    }

    @Test
    public void thePayStatusIsWhatTheServerSays() throws Exception {
        BackendServer server = BackendServer.start();
        JSONObject order = new JSONObject().put("order_id", 1400).put("status", 0).put("out_trade_no", "RC14-1");
        // The order is matched by out_trade_no, and status 0 is the unpaid state.
        server.store.coachOrders.add(order);
        Map<String, Integer> answers = new LinkedHashMap<>();
        // answers::put records each trade number with its code, so one map collects both answers.
        OrderUtils.checkOrderPayStatus("RC14-1", answers::put);
        OrderUtils.checkOrderPayStatus("RC14-unknown", answers::put);
        until(answers, 2);
        // The unpaid order answers 8000, and a trade number the store does not have answers
        // 29000003.
        assertEquals(8000, (int) answers.get("RC14-1"));
        assertEquals(29000003, (int) answers.get("RC14-unknown"));

        // Changing the same JSONObject held by the store is enough for the next check to see
        // status 1, which answers 9000.
        order.put("status", 1);
        answers.clear();
        OrderUtils.checkOrderPayStatus("RC14-1", answers::put);
        until(answers, 1);
        assertEquals(9000, (int) answers.get("RC14-1"));
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper each round so
     * callbacks posted to it run; it returns quietly if the count is never reached and leaves the
     * asserts to fail.
     */
    private static void until(Map<?, ?> answers, int count) throws InterruptedException {
        for (int i = 0; i < 400 && answers.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
