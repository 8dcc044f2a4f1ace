/*
 * Background job that reads one page of SNSStatus rows from the local ActiveAndroid database,
 * newest timestamp first. It fetches each row's author and, when fullLoad is set, also calls
 * getComments and getThumbUps on each row. The list is then passed to SnsListTask on the UI
 * thread, together with this task, which holds the callback.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.lib.callback.ValueCallback2;
import cn.talvador.playercommunity.pojo.SNSStatus;

import com.activeandroid.query.Select;

import java.util.List;

final class LoadStatusesTask implements Runnable {
	final int offset;
	final boolean fullLoad;
	final int limit;
	final ValueCallback2 callback;
	LoadStatusesTask(int offsetParam, int limitParam, boolean fullLoadParam, ValueCallback2 callbackParam) {
		offset = offsetParam;
		limit = limitParam;
		fullLoad = fullLoadParam;
		callback = callbackParam;
	}

	public void run() {
		// offset and limit page through the table; for example, offset 20 with limit 20 returns
		// the 21st to 40th rows by descending timestamp.
		List<SNSStatus> list = (List<SNSStatus>) new Select()
				.from(SNSStatus.class)
				.orderBy("timestamp DESC")
				.offset(offset)
				.limit(limit)
				.execute();

		for (int i = 0; i < list.size(); i++) {
			SNSStatus status = list.get(i);
			SNSBizManager.fetchStatusAuthor(status);
			if (fullLoad) {
				status.getComments();
				status.getThumbUps();
			}
		}

		// deliver the loaded statuses on the main thread
		TaskExecutor.runOnUiThread(new SnsListTask(this, list));
	}
}
