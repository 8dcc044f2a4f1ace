/*
 * Opens a HotStrategyPage for the stored topic. The topic's "id" is read with optLong, which gives
 * 0 when the key is missing or not a number; setTopicId takes that value and a(null, true) is then
 * called on the new page.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.pages.dotalegends.HotStrategyPage;

import org.json.JSONObject;

class HotStrategyClickListener implements View.OnClickListener{
					final SnsFriendStatusPage page;		
					final JSONObject topic;

					HotStrategyClickListener(final SnsFriendStatusPage page, JSONObject topic) {
						this.page = page;
						this.topic = topic;						
					}

					@Override
					public void onClick(View v) {
						new HotStrategyPage(page.y())
								.setTopicId(
										topic.optLong("id")).a(null, true);
					}
				}
