/*
 * CountdownTask posts this each second to put a label built from fixed text and the current
 * countdownSeconds on the send-code button.
 */
package cn.talvador.playercommunity.pages.login;

class CountdownTextUpdater implements Runnable {
    final CountdownTask task;

    CountdownTextUpdater(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.page.sendCodeButton.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801\uff08"
                + task.page.countdownSeconds + "\uff09");
    }
}
