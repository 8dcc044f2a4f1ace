/*
 * Shows a GalleryPage of image URIs while the system auto-rotate setting is forced on, and puts
 * the user's own setting back when the activity is destroyed. launch builds the intent from a URI
 * list, a start position and an optional menu map. It starts the intent directly on the main
 * thread, or posts it there from other threads. The first creation records the current setting in
 * savedRotation, and that value survives recreation through the saved state bundle. After
 * recreation, the restored GalleryPage gets a fresh listener that closes the activity.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.GalleryPage;

import java.util.ArrayList;
import java.util.HashMap;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;

public class ImageViewerActivity
extends BasePageActivity {
    private GalleryPage contentPage;
    /**
     * System auto-rotate value restored in onDestroy; it is 0 when the setting was absent at the
     * first read.
     */
    private int savedRotation;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            this.openPage();
        } else {
            // On recreation the page stack restores itself, so only the saved value is read back
            // and auto-rotate is forced on again.
            this.savedRotation = bundle.getInt("saved_rotation");
            Settings.System.putInt(this.getContentResolver(), "accelerometer_rotation", 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("saved_rotation", this.savedRotation);
    }

    private void openPage() {
        Bundle bundle = this.getIntent().getExtras();
        // Read before the overwrite below; otherwise the user's own value would be lost.
        this.savedRotation = Settings.System.getInt(this.getContentResolver(), "accelerometer_rotation", 0);
        Settings.System.putInt(this.getContentResolver(), "accelerometer_rotation", 1);
        if (this.contentPage == null) {
            this.contentPage = new GalleryPage(this);
            // Any callback from the page closes the whole activity.
            this.contentPage.setCallBackListener(new ImageViewerFinishListener(this));
            this.contentPage.a(bundle, false);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The restored top page gets a new listener attached here.
        Page page = this.a().f();
        if (page instanceof GalleryPage) {
            ((GalleryPage)page).setCallBackListener(new ImageViewerRestoreListener(this));
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.fade_exit);
    }

    @Override
    public void onDestroy() {
        Settings.System.putInt(this.getContentResolver(), "accelerometer_rotation", this.savedRotation);
        super.onDestroy();
    }

    public static void launch(PageActivity pageActivity, String uri) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(uri);
        ImageViewerActivity.launch(pageActivity, arrayList, 0);
    }

    public static void launch(PageActivity pageActivity, ArrayList arrayList, int position) {
        ImageViewerActivity.launch(pageActivity, arrayList, position, null);
    }

    public static void launch(PageActivity pageActivity, ArrayList list, int position, HashMap hashMap) {
        Intent intent = new Intent(pageActivity, ImageViewerActivity.class);
        intent.putExtra("extra_uri_list", list);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_expand_menu_map", hashMap);
        // startActivity and the transition override must run on the UI thread, so other threads
        // post them through StartActivityTask.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.runOnUiThread(new StartActivityTask(pageActivity, intent));
        } else {
            pageActivity.startActivity(intent);
            pageActivity.overridePendingTransition(R.anim.fade_enter, 0);
        }
    }
}
