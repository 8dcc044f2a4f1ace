// Stand-in for the obfuscated page library's PageActivity: an activity showing a stack of pages.
package net.solrilor.android.lib.paginize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class PageActivity extends Activity {
    final Handler handler = new Handler(Looper.getMainLooper());
    private PageManager pageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        pageManager = new PageManager(container);
    }

    public PageManager a() {
        return pageManager;
    }

    /** Number of pages. */
    public int c() {
        return pageManager.g();
    }

    /** Hides the top page. */
    public void b() {
        pageManager.b(false);
    }

    @Override
    public void onBackPressed() {
        if (!pageManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Page top = pageManager.f();
        if (keyCode == KeyEvent.KEYCODE_MENU && top != null && top.j_()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Page top = pageManager.f();
        if (top != null) {
            top.a(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pageManager.save(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pageManager.restore(this, savedInstanceState);
    }
}
