/*
 * Rebuilds the strategy view pages after a topic list arrives, then picks which topic to select.
 * With up to 7 topics, the number of pages is matched to the number of topics. With more, it keeps
 * topic pages up to index 5 and adds the more page last. A pending pinned topicId is then looked
 * up and used once. The labels and the more page are refreshed from the final topic order, the
 * chosen index is selected with LOAD_TOPIC, and the status view is hidden.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import net.solrilor.android.lib.paginize.InnerPage;

import org.json.JSONObject;

class TopicRefreshTask implements Runnable {
    final HotStrategyCallback callback;

    TopicRefreshTask(HotStrategyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // pageCount is the number of topics; viewPageCount is the number of pages currently shown,
        // as returned by f().
        int pageCount = callback.page.topics.size();
        int viewPageCount = callback.page.f();
        // At most 7 topics: view pages are trimmed or added to match. Example: 3 topics with 5
        // pages removes pages 4 and 3. 5 topics with 3 pages adds pages 3 and 4.
        if (pageCount <= 7) {
            if (pageCount < viewPageCount) {
                int index = viewPageCount - 1;
                while (index > pageCount - 1) {
                    if (index >= 0) {
                        callback.page.b(index);
                    }

                    index--;
                }
            } else if (pageCount > viewPageCount) {
                int index = viewPageCount;
                while (index < pageCount) {
                    // Prebuilt pages are taken from pages by index, so that list needs an entry
                    // for every index added.
                    callback.page.a((InnerPage) callback.page.pages.get(index));

                    index++;
                }
            }
        } else {
            // More than 7 topics: the more page is ensured. With 7 view pages, page 6 is removed.
            // Otherwise pages are added up to index 5, and the more page comes last.
            callback.page.ensureMorePage();
            if (viewPageCount == 7) {
                callback.page.b(6);
            } else {
                int index = viewPageCount;
                while (index < 6) {
                    callback.page.a((InnerPage) callback.page.pages.get(index));

                    index++;
                }
            }

            callback.page.a(callback.page.morePage);
        }

        // 置顶的专题
        int topicIndex = -1;
        // -1 means no topic is pinned.
        if (callback.page.topicId != -1) {
            JSONObject topic;
            int index = 0;
            while (index < pageCount) {
                topic = callback.page.topics.get(index);
                if (callback.page.topicId == topic.optLong("id")) {
                    topicIndex = index;
                    // Reset once found, so later refreshes fall back to currentIndex.
                    callback.page.topicId = -1;
                    break;
                }

                index++;
            }
        }

        int selectIndex = topicIndex;
        if (selectIndex != -1) {
            // Topics at index 6 or above are reachable only through the more page. For example,
            // with 10 topics and the pinned one at index 8, it moves to index 0, the others shift
            // down by one, and index 0 is selected.
            if (pageCount > 7 && selectIndex >= 6) {
                JSONObject topic = callback.page.topics.remove(selectIndex);
                callback.page.topics.add(0, topic);
                selectIndex = 0;
            }
        } else if (callback.page.currentIndex < callback.page.topics.size()) {
            selectIndex = callback.page.currentIndex;
        } else {
            selectIndex = 0;
        }

        // Runs after any reordering, so the labels and the more page show the pinned topic first.
        callback.page.showTopicLabels(callback.page.topics);
        // morePage is null when no list has needed it yet.
        if (callback.page.morePage != null) {
            callback.page.morePage.buildTopicRows(callback.page.topics.size());
            callback.page.morePage.setTopics(callback.page.topics);
        }

        callback.page.selectTopic(selectIndex, TopicLoadMode.LOAD_TOPIC);
        callback.page.hideStatus();
    }
}
