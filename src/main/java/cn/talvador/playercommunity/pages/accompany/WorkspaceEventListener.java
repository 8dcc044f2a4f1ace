/*
 * Event-bus adapter that forwards each event it receives to CoachWorkspacePage.onWorkspaceEvent(),
 * where only TALVADOR_NEW_INDENT leads to an order re-fetch without a loading page.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventListener;

class WorkspaceEventListener implements EventListener {
    final CoachWorkspacePage page;

    WorkspaceEventListener(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onEvent(Event event) {
        this.page.onWorkspaceEvent(event);
    }
}
