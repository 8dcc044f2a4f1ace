package cn.talvador.playercommunity.pages.main.inner;

class RefreshCallback implements OnActionListener {
    final MessageListPage page;

    RefreshCallback(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void onAction() {
        page.updateEmptyState();
    }
}
