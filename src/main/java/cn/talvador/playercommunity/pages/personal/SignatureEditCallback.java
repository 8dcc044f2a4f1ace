/*
 * Receives the text from the signature editor. It calls page.v().a(page, true), stores the text in
 * userInfo, syncs it through syncUserInfo and updates the label. No length or emptiness check is
 * applied.
 */
package cn.talvador.playercommunity.pages.personal;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureEditCallback implements PersonalUpdateCommonPage.CallBackListener {
    final PersonalInfoPage page;

    SignatureEditCallback(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void callBack(String data) {
        try {
            page.v().a(page, true);
            page.userInfo.signature = data;
            JSONObject params = new JSONObject();
            params.put("signature", page.userInfo.signature);
            page.syncUserInfo(params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a caught JSONException, so the label can show text that was never sent.
        page.signatureText.setText(data);
    }
}
