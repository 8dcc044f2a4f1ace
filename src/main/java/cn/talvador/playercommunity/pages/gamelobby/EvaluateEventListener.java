/*
 * Ignores the event's contents; any event makes the list page clear roomList and call sortRooms
 * before the adapter refreshes.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventListener;

/**
 * The detail page marks the evaluated room in place, so re-sorting moves it among the evaluated.
 */
class EvaluateEventListener implements EventListener {
    final TeammateEvaluateListPage page;

    EvaluateEventListener(TeammateEvaluateListPage page) {
        this.page = page;
    }

    @Override
    public void onEvent(Event event) {
        // roomList is cleared and sortRooms is called before notifyDataSetChanged, so the adapter
        // redraws only after the list is in its new state.
        page.roomList.clear();
        page.sortRooms();
        page.adapter.notifyDataSetChanged();
    }
}
