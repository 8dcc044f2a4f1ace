package cn.talvador.playercommunity.pages.sns;

class ScrollToTopTask implements Runnable {
	final SnsStatusDetailPage page;
	ScrollToTopTask(SnsStatusDetailPage param0) {
		page = param0;
	}

	@Override
	public void run() {
		// Places the top of row 1 at the list's measured height, the bottom edge.
		page.commentListView.setSelectionFromTop(1, page.commentListView.getMeasuredHeight());
	}
}
