package cn.talvador.playercommunity.pages.main.inner;

import java.util.List;

class LoadCallback implements OnContactsLoadedListener {
    final MessageListPage page;

    LoadCallback(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void onLoaded(List contacts) {
        page.messageAdapter.setMessages(contacts);
        page.updateEmptyState();
    }
}
