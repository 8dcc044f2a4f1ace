/*
 * CountdownTask posts this once its loop ends. It re-enables the send-code button and replaces the
 * countdown label with fixed text.
 */
package cn.talvador.playercommunity.pages.login;

class ResendEnableTask implements Runnable {
    final CountdownTask task;

    ResendEnableTask(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.page.sendCodeButton.setEnabled(true);
        task.page.sendCodeButton.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
    }
}
