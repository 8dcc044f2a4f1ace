/*
 * Lets the user pick up to a limit of local images from a grid, switch albums or take a photo, and
 * returns the chosen file URIs. a(Object) builds the media-store source, wires the grid and loads
 * the album list; that list's handler re-filters and reloads the grid. Check toggles pass through
 * CheckChangeHandler into updateCounter and the addedUris/removedUris deltas, and the confirm
 * button applies those deltas in commitSelection. Camera shots arrive in a(int, int, Intent), are
 * counted in capturedUris so they are left out of the limit check, and are committed at once.
 */
package cn.talvador.playercommunity.legacy.pages.album.picker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.ui.MultiImageChooser;
import cn.talvador.playercommunity.legacy.pages.album.biz.LocalImageAlbumList;
import cn.talvador.playercommunity.legacy.pages.album.biz.MediaStoreImageSource;
import cn.talvador.playercommunity.legacy.utils.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.anim.PageAnimator;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

@InsertPageLayout(a = R.layout.page_local_album, b = R.id.container)
public class AlbumPickerPage extends CommonPage implements View.OnClickListener {
    /**
     * Created in loadAlbumList and null until then, so the right button does nothing before the
     * page has been set up.
     */
    private LocalImageAlbumList albumList;
    @InjectView(a = R.id.view_image_chooser)
    MultiImageChooser imageChooser;
    @InjectView(a = R.id.layout_album)
    private View albumLayout;
    @InjectView(a = R.id.pb_loading_for_list_view)
    private ProgressBar loadingBar;
    @InjectView(a = R.id.fl_pb_loading_for_grid_view)
    private View gridLoadingLayout;
    @InjectView(a = R.id.tv_limit_tips)
    private TextView limitTips;
    @InjectView(a = R.id.tv_counter_tips)
    private TextView counterTips;
    /**
     * Maximum number of picks, not counting camera captures; updateCounter and ItemClickListener
     * compare against it.
     */
    int limit;
    /**
     * Holds the caller's list from setPickedUris by reference, so commitSelection edits that same
     * list; when null, the result is rebuilt from the grid selection instead.
     */
    List pickedUris;
    /**
     * Pending additions and removals against pickedUris, filled by CheckChangeHandler and emptied
     * on commit or in o().
     */
    List addedUris;
    List removedUris;
    /**
     * Created in initChooser and shared with the grid and with AlbumChangeHandler, which sets its
     * bucket filter.
     */
    MediaStoreImageSource albumSource;
    /**
     * URIs of camera shots; their count is subtracted from the selection size when checking the
     * limit.
     */
    private List capturedUris;
    ImagePicker cameraHelper;
    /**
     * 1 by default; in mode 1 both the left button and i_ call v().a(2, true) instead of the
     * superclass handling.
     */
    private int mode;
    private PickerListener listener;

    @ListenerDefs(a = @SetListeners(a = R.id.btn_config, b = android.view.View.OnClickListener.class))
    public AlbumPickerPage(PageActivity activity, int l) {
        super(activity);
        capturedUris = new ArrayList(9);
        addedUris = new ArrayList();
        removedUris = new ArrayList();
        mode = 1;
        cameraHelper = new ImagePicker(y());
        limit = l;
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("\u9009\u62E9\u56FE\u7247"); // 选择图片
        setRightButtonText("\u624B\u673A\u76F8\u518C", true); // 手机相册
        setRightButtonEnabled(true);
        // The injected views are already in use here, right after super(activity); the counter
        // starts at 0 and the limit tip shows l.
        counterTips.setText(o_2.getString(R.string.label_album_counter, Integer.valueOf(0)));
        limitTips.setText(o_2.getString(R.string.local_album_page_limit_tips, Integer.valueOf(l)));
        // The loading views serve as empty views, so they stay visible until the grid and the
        // album list have items.
        imageChooser.setEmptyView(gridLoadingLayout);
        imageChooser.setOnItemClickListener(new ItemClickListener(this));
        ((ListView)albumLayout.findViewById(R.id.view_album_selector)).setEmptyView(loadingBar);
    }

    public AlbumPickerPage setLimit(int i) {
        limit = i;
        limitTips.setText(o_2.getString(R.string.local_album_page_limit_tips, Integer.valueOf(i)));
        return this;
    }

    public AlbumPickerPage setListener(PickerListener pickerlistener) {
        listener = pickerlistener;
        return this;
    }

    public AlbumPickerPage setMode(int i) {
        mode = i;
        return this;
    }

    public int getCapturedCount() {
        return capturedUris.size();
    }

    public AlbumPickerPage setPickedUris(List list) {
        // A null list keeps any earlier pickedUris but still clears the grid selection; an empty
        // list clears it without touching the counter.
        if (list != null)
            pickedUris = list;
        if (list == null || list.isEmpty()) {
            imageChooser.clearSelection();
        } else {
            syncChooserSelection(list);
            updateCounter(list.size());
        }
        return this;
    }

    /**
     * The grid tracks its selection by file path, so each Uri is reduced to getPath();
     * collectSelectedUris does the reverse with Uri.fromFile.
     */
    private void syncChooserSelection(List list) {
        int i = list.size();
        ArrayList arraylist = new ArrayList(i);
        for (int j = 0; j < i; j++) {
            Uri uri = (Uri)list.get(j);
            arraylist.add(uri.getPath());
        }
        imageChooser.setSelectedList(arraylist);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                commitSelection();
                break;
        }
    }

    @Override
    protected void onRightButtonClick() {
        if (albumList != null) {
            if (albumList.isShowing())
                albumList.hide();
            else
                albumList.show();
        }
    }

    @Override
    public void a(Object o) {
        super.a(o);
        // Any value other than Boolean true, null included, rebuilds the source and the album
        // list; initChooser must run first because loadAlbumList hands albumSource to the list.
        if (o == null || !(o instanceof Boolean) || !((Boolean)o).booleanValue()) {
            initChooser();
            loadAlbumList();
        } else {
            imageChooser.requestLayout();
        }
    }

    private void loadAlbumList() {
        albumList = new LocalImageAlbumList();
        albumList.setSource(albumSource).bindView(albumLayout, R.id.view_album_selector).setAlbumChangeListener(new AlbumChangeHandler(this));
        albumList.loadAlbums();
    }

    private void initChooser() {
        albumSource = new MediaStoreImageSource(o_2);
        imageChooser.setup(albumSource);
        imageChooser.setMultiChoiceListener(new CheckChangeHandler(this));
    }

    // Returns true when the selection exceeds the limit
    protected boolean updateCounter(int i) {
        boolean toReturn;
        // Captured photos are left out of the check. With limit 3, one capture and 4 selected, 4 -
        // 1 = 3 is not over 3, so the counter shows 4. A fifth selection gives 4 > 3, shows the
        // limit tip as a toast and returns true.
        if (i - getCapturedCount() > limit) {
            ToastUtil.show(limitTips.getText().toString());
            // Only one of the limit tip and the counter is shown.
            limitTips.setVisibility(View.VISIBLE);
            counterTips.setVisibility(View.GONE);
            toReturn = true;
        } else {
            limitTips.setVisibility(View.GONE);
            counterTips.setVisibility(View.VISIBLE);
            counterTips.setText(o_2.getString(R.string.label_album_counter, Integer.valueOf(i)));
            toReturn = false;
        }
        return toReturn;
    }

    @Override
    public void o() {
        super.o();
        if (imageChooser != null)
            imageChooser.cancelLoading();
        if (albumList != null)
            albumList.cancelLoad();
        if (addedUris != null)
            addedUris.clear();
        if (removedUris != null)
            removedUris.clear();
        // Pending deltas are dropped, not applied; with a non-negative limit, updateCounter(0)
        // resets the display to the counter showing 0.
        updateCounter(0);
    }

    private void commitSelection() {
        Object obj;
        // Without a caller list, the result is built fresh from the grid's selected paths.
        if (pickedUris == null) {
            obj = collectSelectedUris();
        } else {
            // Removals are applied first, then additions, each removing the first match or
            // appending one element per pending URI; the deltas are then cleared so a second
            // commit does not apply them again.
            int i = removedUris.size();
            int k;
            int l;
            for (k = 0; k < i; k++) {
                Uri uri = (Uri)removedUris.get(k);
                pickedUris.remove(uri);
            }

            l = addedUris.size();
            for (k = 0; k < l; k++) {
                Uri uri1 = (Uri)addedUris.get(k);
                pickedUris.add(uri1);
            }

            removedUris.clear();
            addedUris.clear();
            obj = pickedUris;
        }
        e(obj);
        a_(true);
    }

    private List collectSelectedUris() {
        List list = imageChooser.getSelectedList();
        int i = list.size();
        ArrayList arraylist = new ArrayList(i);
        if (i > 0) {
            for(int j = 0; j < i; j++) {
                String s = (String)list.get(j);
                File file = new File(s);
                arraylist.add(Uri.fromFile(file));
            }
        }
        return (List)(arraylist);
    }

    @Override
    public void a(int i, int j, Intent intent) {
        Uri uri = cameraHelper.handleActivityResult(i, j, intent);
        // Only a non-null URI with a first argument of 558594 is kept. The capture is recorded in
        // capturedUris, appended straight to pickedUris and committed, which calls a_(true) at
        // once.
        if (uri != null && 558594 == i) {
            capturedUris.add(uri);
            Logger.debug("add: " + uri.toString());
            pickedUris.add(uri);
            commitSelection();
        }
    }

    public void removeCapturedUri(Uri uri) {
        // List.remove reports whether the URI was present, so only an actual removal is logged.
        if (capturedUris.remove(uri))
            Logger.debug("remove: " + uri.toString());
    }

    @Override
    protected void onLeftButtonClick() {
        if (mode == 1)
            v().a(2, true);
        else
            super.onLeftButtonClick();
    }

    @Override
    public boolean i_() {
        boolean b;
        if (mode == 1) {
            b = true;
            v().a(2, true);
        } else {
            b = super.i_();
        }
        return b;
    }

    @Override
    public boolean a(Page page, Page page1, PageAnimator.AnimationDirection animationdirection) {
        // In a, page is held with push_immobility while page1 plays push_bottom_in; b plays
        // push_top_out on page and holds page1. Null pages are skipped, and both methods return
        // true.
        if (page != null)
            page.z().startAnimation(AnimationUtils.loadAnimation(o_2, R.anim.push_immobility));
        if (page1 != null)
            page1.z().startAnimation(AnimationUtils.loadAnimation(o_2, R.anim.push_bottom_in));
        return true;
    }

    @Override
    public boolean b(Page page, Page page1, PageAnimator.AnimationDirection animationdirection) {
        if (page != null)
            page.z().startAnimation(AnimationUtils.loadAnimation(o_2, R.anim.push_top_out));
        if (page1 != null)
            page1.z().startAnimation(AnimationUtils.loadAnimation(o_2, R.anim.push_immobility));
        return true;
    }

    @Override
    public int c() {
        return 350;
    }
}
