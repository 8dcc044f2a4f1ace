/*
 * Puts list position 1 at a top offset equal to the list's measured height, that is, at the list's
 * bottom edge. It reaches the list through the listener's page.
 */
package cn.talvador.playercommunity.pages.sns;

class KeyboardScrollRunnable implements Runnable {
    final OnKeyboardChangeListener listener;

    KeyboardScrollRunnable(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.page.commentList.setSelectionFromTop(1, this.listener.page.commentList.getMeasuredHeight());
    }
}
