/*
 * Runnable that calls submitPay on the order page once startPay's delay has passed.
 */
package cn.talvador.playercommunity.pages.accompany;

class PayDelayTask implements Runnable {

    final CoachOrderPage page;

    PayDelayTask(CoachOrderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.submitPay();
    }
}
