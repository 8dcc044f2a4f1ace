/*
 * Defers binding a successful profile load: when run, it passes the stored JSON response to
 * bindResponse on the callback's page.
 */
package cn.talvador.playercommunity.pages.personal;

import org.json.JSONObject;

class ApplyInfoRunnable implements Runnable {
    final PersonalLoadCallback callback;
    final JSONObject response;

    ApplyInfoRunnable(PersonalLoadCallback callback,JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.page.bindResponse(this.response);
    }
}
