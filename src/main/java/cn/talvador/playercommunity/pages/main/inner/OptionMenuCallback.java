package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.ConversationMessage;

class OptionMenuCallback implements OnOptionMenuItemClickListener {
    final MessageListPage page;
    final int position;
    final ConversationMessage message;

    OptionMenuCallback(MessageListPage page, int position, ConversationMessage message) {
        this.page = page;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onOptionMenuItemClicked(int idx) {
        switch (idx) {
            case 0:
                page.messageRefresher.toggleSticky(position - page.listView.getHeaderViewsCount());
                break;
            case 1:
                page.messageRefresher.removeMessage(position - page.listView.getHeaderViewsCount());
                TaskExecutor.execute(new DeleteMessageTask(this));
                page.updateEmptyState();
                break;
        }
    }
}
