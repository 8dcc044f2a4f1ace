/*
 * Keeps TopicStatusListPage in step with deletions: a TALVADOR_SNS_DELETE_STATUS event carrying a
 * Long id removes the matching status and refreshes the adapter.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventListener;

import org.json.JSONObject;

class TopicStatusDeleteEventListener implements EventListener {
    final TopicStatusListPage page;

    TopicStatusDeleteEventListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case TALVADOR_SNS_DELETE_STATUS:
                // Events whose data is null or not a Long are ignored, and every other event type
                // falls through to default.
                if (event.data != null && (event.data instanceof Long)) {
                    long l = ((Long) event.data).longValue();
                    for (int i = 0; i < page.statuses.size(); i++) {
                        if (((JSONObject) page.statuses.get(i)).optLong("status_id") == l) {
                            page.statuses.remove(i);
                            page.adapter.notifyDataSetChanged();
                            // Only the first status with a matching status_id is removed; a status
                            // without status_id compares as 0.
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
