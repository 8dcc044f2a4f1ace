package cn.talvador.playercommunity.pages.sns;

class ScrollToBottomTask implements Runnable {
	final SnsStatusDetailPage page;
	ScrollToBottomTask(SnsStatusDetailPage param0) {
		page = param0;
	}

	@Override
	public void run() {
		// Puts the reply target row at the list bottom, raised by anchorView's height. Header
		// views are added to the index.
		page.commentListView.setSelectionFromTop(page.replyIndex + page.commentListView.getHeaderViewsCount(), page.commentListView.getMeasuredHeight() - page.anchorView.getMeasuredHeight());
	}
}
