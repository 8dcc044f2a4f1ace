/*
 * Maps numeric order and refund status codes to Chinese display labels and action labels, with
 * separate wording for the seller and buyer sides. It also formats money amounts, renders a
 * struck-through price line, and starts a pay-status query. saveOrderChatInfo and
 * getRecentOrderChatInfo share one record per user pair, stored as settings type 8. The save
 * writes the order id, both parties, a goods name and a timestamp, then sends the same JSON to the
 * other party as a chat message. The read returns that record only within 24 hours of its
 * timestamp. checkOrderPayStatus posts the order number and passes reply handling to an
 * OrderStatusCallback.
 */
package cn.talvador.playercommunity.pages.recharge;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.pojo.MessageType;
import cn.talvador.playercommunity.pojo.Settings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单工具类
 */
public class OrderUtils {
    /**
     * 获取订单状态等标签
     */
    public static List getOrderStatusLabels(int order_status, int refund_status, boolean is_seller) {
        // The result holds one order-status label, then at most one refund label. Refund codes 0
        // and 7 add nothing, so (4, 0, false) yields a single entry. Unknown codes add a label
        // that carries the raw number instead of throwing.
        List labels = new ArrayList<>();
        // Codes 0 and 1 read the same. Codes 2, 6 and 7 depend on is_seller: for example, status 7
        // shows pending settlement to the seller but trade success to the buyer.
        switch (order_status) {
            case 0:
                labels.add("订单派发中");
                break;
            case 1:
                labels.add("订单派发中");
                break;
            case 2:
                if (is_seller) {
                    labels.add("待充值");
                } else {
                    labels.add("充值中");
                }
                break;
            case 3:
                labels.add("充值成功");
                break;
            case 4:
                labels.add("交易成功");
                break;
            case 5:
                labels.add("交易关闭");
                break;
            case 6:
                if (is_seller) {
                    labels.add("已结清");
                } else {
                    labels.add("交易成功");
                }
                break;
            case 7:
                if (is_seller) {
                    labels.add("待结算");
                } else {
                    labels.add("交易成功");
                }
                break;
            default:
                labels.add("错误状态码：" + order_status);
        }
        switch (refund_status) {
            case 0:
                break;
            case 1:
                labels.add("退款申请中");
                break;
            case 2:
                if (is_seller) {
                    labels.add("拒绝退款");
                } else {
                    labels.add("商家拒绝退款");
                }
                break;
            case 3:
                if (is_seller) {
                    labels.add("同意退款");
                } else {
                    labels.add("退款中");
                }
                break;
            case 4:
                labels.add("退款中");
                break;
            case 5:
                labels.add("退款成功");
                break;
            case 6:
                labels.add("退款申请失败");
                break;
            case 7:
                break;
            case 8:
                labels.add("退款中");
                break;
            default:
                labels.add("错误状态码：" + refund_status);
                break;
        }
        return labels;
    }

    /**
     * 获取退款状态等标签文字
     */
    public static String getRefundStatusText(int refund_status, boolean is_seller) {
        // Code 0 returns an empty string, so callers can test for emptiness to hide the refund
        // text. Code 6 gives the same text for both roles.
        switch (refund_status) {
            case 0:
                return "";
            case 1:
                if (is_seller) {
                    return "客户申请退款";
                } else {
                    return "等待商家处理";
                }
            case 2:
                if (is_seller) {
                    return "已拒绝退款";
                } else {
                    return "商家拒绝退款";
                }
            case 3:
                if (is_seller) {
                    return "已同意退款";
                } else {
                    return "商家同意退款";
                }
            case 4:
                return "退款中";
            case 5:
                return "退款成功";
            case 6:
                if (is_seller) {
                    return "退款申请失败";
                } else {
                    return "退款申请失败";
                }
            case 7:
                return "退款申请已关闭";
            case 8:
                return "退款中";
            default:
                return "错误状态码：" + refund_status;
        }
    }

    /**
     * 订单可用操作
     */
    public static List getOrderActionLabels(int order_status, int refund_status, boolean is_seller,
                                            boolean is_virtual_charge, boolean is_sell_seller) {
        // Unlike the status labels, there is no default branch, so an unknown order_status returns
        // an empty list. refund_status matters only for a seller on status 2 without virtual
        // charge: there, reject order is offered only while refund_status is 0.
        List labels = new ArrayList<>();
        switch (order_status) {
            case 0:
                if (is_virtual_charge) {
                    labels.add("查看账号密码");
                }
                break;
            case 1:
                if (is_virtual_charge) {
                    labels.add("查看账号密码");
                }
                break;
            case 2:
                if (is_seller) {
                    labels.add("查看聊天记录");
                    if (is_virtual_charge) {
                        labels.add("查看账号密码");
                    } else if (refund_status == 0) {
                        labels.add("拒绝订单");
                    }
                    labels.add("充值");
                } else {
                    labels.add("联系客服");
                    if (is_virtual_charge) {
                        labels.add("查看账号密码");
                    }
                }
                break;
            case 3:
                if (is_seller) {
                    labels.add("查看聊天记录");
                    labels.add("查看账号密码");
                } else {
                    labels.add("查看聊天记录");
                    labels.add("确认付款");
                    labels.add("查看账号密码");
                }
                break;
            case 4:
                labels.add("查看聊天记录");
                labels.add("查看账号密码");
                break;
            case 5:
                // In status 5, the chat-history action depends on is_sell_seller rather than
                // is_seller.
                if (is_sell_seller) {
                    labels.add("查看聊天记录");
                }
                if (is_virtual_charge) {
                    labels.add("查看账号密码");
                }
                break;
            case 6:
                labels.add("查看聊天记录");
                if (is_virtual_charge) {
                    labels.add("查看账号密码");
                }
                break;
            case 7:
                labels.add("查看聊天记录");
                if (is_virtual_charge) {
                    labels.add("查看账号密码");
                }
                break;
        }
        return labels;
    }

    /**
     * 价格格式化为带两位小数的货币格式
     */
    public static String formatMoney(double money) {
        // DecimalFormat uses the default locale's symbols, so 1234.5 becomes "1234.50".
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 价格格式化为带千分位和两位小数的货币格式
     */
    public static String formatMoneyGrouped(double money) {
        // With grouping, 1234.5 becomes "1,234.50" under a locale that uses comma and dot.
        return new DecimalFormat("#,##0.00").format(money);
    }

    /**
     * A null order_info is ignored. Any exception, from JSON, the DAO or sending, is printed and
     * swallowed. Because saving happens before sending, the record can be stored even when the
     * message is not sent.
     */
    public static void saveOrderChatInfo(JSONObject order_info, int my_uid) {
        if (order_info != null) {
            JSONObject order_chat_info = new JSONObject();
            try {
                order_chat_info.put("order_id", order_info.optLong("order_id"));
                order_chat_info.put("seller_uid", order_info.optInt("seller_uid"));
                order_chat_info.put("buyer_uid", order_info.optInt("buyer_uid"));
                // getRecentOrderChatInfo measures its 24-hour window from this timestamp.
                order_chat_info.put("last_chat_date", System.currentTimeMillis());
                // Only the first detail whose goods_type is not 3 supplies goods_name. If details
                // is absent or every entry is type 3, goods_name stays unset.
                JSONArray details = order_info.optJSONArray("details");
                if (details != null) {
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject detail = details.getJSONObject(i);
                        if (detail.optInt("goods_type") != 3) {
                            order_chat_info.put("goods_name", detail.optString("goods_name"));
                            break;
                        }
                    }
                }
                // The partner is the buyer when my_uid equals the seller uid, and the seller
                // otherwise. A caller who is neither party therefore gets the seller as target.
                int target_uid;
                if (my_uid == order_chat_info.optInt("seller_uid")) {
                    target_uid = order_chat_info.optInt("buyer_uid");
                } else {
                    target_uid = order_chat_info.optInt("seller_uid");
                }
                // There is one record per (8, my_uid, target_uid). An existing record has its
                // params overwritten, so only the latest order per chat partner is kept.
                Settings settings = SettingsDao.query(8, my_uid, target_uid);
                if (settings == null) {
                    settings = new Settings(8, my_uid, target_uid, order_chat_info.toString());
                } else {
                    settings.params = order_chat_info.toString();
                }
                SettingsDao.save(settings);

                ChatMessage message = ChatMessage.create(
                        MessageKey.of(2, target_uid),
                        my_uid,
                        MessageType.GAME_INITIAL_CHARGE_TRADE_INFO,
                        null, order_chat_info);

                ChatMessageHandler.getInstance().sendMessage(message, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when there is no record, when params fail to parse, or when last_chat_date is
     * more than 86,400,000 ms (24 hours) old. A missing last_chat_date reads as 0 and so counts as
     * expired.
     */
    public static JSONObject getRecentOrderChatInfo(int my_uid, int target_uid) {
        try {
            Settings settings = SettingsDao.query(8, my_uid, target_uid);
            if (settings != null) {
                JSONObject order_info = new JSONObject(settings.params);
                if (System.currentTimeMillis() - order_info.optLong("last_chat_date") <= 1000 * 60 * 60 * 24) {
                    return order_info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * origin_price and price must be non-null, because their lengths are read below.
     */
    public static void setPriceText(TextView textView, String origin_price, String price, String price_memo) {
        String price_text;
        boolean has_memo = !TextUtils.isEmpty(price_memo);
        if (has_memo) {
            price_text = " ¥" + origin_price + " ¥" + price + " (" + price_memo + ")";
        } else {
            price_text = " ¥" + origin_price + " ¥" + price + " ";
        }
        SpannableString ssb = new SpannableString(price_text);
        // Worked example: for origin "100" and price "80", the text is " ¥100 ¥80 ".
        // origin_price_end_index = 5, so the strikethrough covers indices 0–4, " ¥100".
        // price_end_index = 9, so the colour span covers 6–8, "¥80". A memo span would start at
        // 10, the opening parenthesis.
        int origin_price_end_index = origin_price.length() + 2;
        int price_end_index = price.length() + origin_price_end_index + 2;
        ssb.setSpan(new StrikethroughSpan(), 0, origin_price_end_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#e05012")), origin_price_end_index + 1, price_end_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (has_memo) {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#e0ad12")), price_end_index + 1, price_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This base grey colours everything outside the coloured spans: the struck-through
        // original price and the separating spaces.
        textView.setTextColor(Color.parseColor("#aaaaaa"));
        textView.setText(ssb);
    }

    /**
     * 将分转换为元
     */
    public static String formatFenAsYuan(int value) {
        // 500 gives "5", 150 gives "1.5" and 123 gives "1.23". Negative values follow the same
        // rules, so -150 gives "-1.5". Locale.CHINA keeps a dot as the decimal separator.
        return value % 100 == 0 ? String.valueOf(value / 100) : value % 10 == 0 ? String.format(Locale.CHINA, "%.1f", value / 100.0f) : String.format(Locale.CHINA, "%.2f", value / 100.0f);
    }

    /**
     * 查询订单支付状态
     */
    public static void checkOrderPayStatus(final String order_no, final OnOrderStatusListener onOrderStatusListener) {
        // If the put fails, the error is only printed and the request is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("out_trade_no", order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text. The callback is built with the order number and the listener
        // for reporting the result.
        ApiClient.sendRequest("/whmp/alipay.checkPayStatus", params.toString(), new OrderStatusCallback(order_no, onOrderStatusListener));
    }

    /**
     * Receives the queried order number together with an integer status code.
     */
    public interface OnOrderStatusListener {
        void onOrderStatus(String orderNo, int code);
    }
}
