/*
 * Runnable that calls pollPayStatus on the page with the order captured at construction, so a poll
 * can be scheduled for later.
 */
package cn.talvador.playercommunity.pages.accompany;

import org.json.JSONObject;

class OrderRunnable implements Runnable {
    final CoachOrderPage page;
    final JSONObject orderInfo;
    OrderRunnable(CoachOrderPage page, JSONObject orderInfo) {
        this.page = page;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        page.pollPayStatus(orderInfo);
    }
}
