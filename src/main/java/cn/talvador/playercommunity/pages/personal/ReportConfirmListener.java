/*
 * Confirm handler of the report dialog. It holds the radio group and the six reason labels, and
 * turns the checked button into the text of its label. It sends uid, target_uid and reason to the
 * blacklist-and-report endpoint, with ReportCallback handling the reply. Loading is shown first
 * and closed either by that callback or by the JSON error path here.
 */
package cn.talvador.playercommunity.pages.personal;

import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class ReportConfirmListener implements QuestionAlertPage.OnButtonClickListener {

	final UserInfoPage page;
	final RadioGroup radioGroup;
	final TextView reasonText1;
	final TextView reasonText2;
	final TextView reasonText3;
	final TextView reasonText4;
	final TextView reasonText5;
	final TextView reasonText6;

	ReportConfirmListener(UserInfoPage page, RadioGroup radioGroup, TextView reasonText1, TextView reasonText2, TextView reasonText3, TextView reasonText4, TextView reasonText5, TextView reasonText6) {
		this.page = page;
		this.radioGroup = radioGroup;
		this.reasonText1 = reasonText1;
		this.reasonText2 = reasonText2;
		this.reasonText3 = reasonText3;
		this.reasonText4 = reasonText4;
		this.reasonText5 = reasonText5;
		this.reasonText6 = reasonText6;
	}

	@Override
	public void onConfirmed() {
		LoadingPage.show(page.y());
		// Stays empty when no button, or an unknown one, is checked.
		String reason = "";
		try {
			switch (radioGroup.getCheckedRadioButtonId()) {
				// Each radio button matches the label of the same number, so button 3 sends
				// reasonText3's text.
				case R.id.radio_btn1:
					reason = reasonText1.getText().toString();
					break;
				case R.id.radio_btn2:
					reason = reasonText2.getText().toString();
					break;
				case R.id.radio_btn3:
					reason = reasonText3.getText().toString();
					break;
				case R.id.radio_btn4:
					reason = reasonText4.getText().toString();
					break;
				case R.id.radio_btn5:
					reason = reasonText5.getText().toString();
					break;
				case R.id.radio_btn6:
					reason = reasonText6.getText().toString();
					break;
				default:
					break;
			}
			JSONObject params = new JSONObject();
			params.put("uid", page.currentUser.uid);
			params.put("target_uid", page.targetUid);
			params.put("reason", reason);

			// Sent inside the try, so a failure while building params skips the request.
			ApiClient.sendRequest("/whmp/blacklist.createAndReport", params.toString(), new ReportCallback(this));
		} catch (JSONException e) {
			// The request was never sent, so no callback will close the loading page.
			LoadingPage.dismiss(page.y());
			e.printStackTrace();
		}
	}

	@Override
	public void onCanceled() {
		/* nothing to do */
	}
}
