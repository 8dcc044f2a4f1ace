/*
 * Image gallery page. Its URI list, position and extra menu entries arrive as a Bundle through
 * a(Object) or b(Bundle), and a(Bundle) writes them back under the same three keys. Long presses
 * and the more button open an option menu. The menu's first item saves the current image through
 * SaveImageTask, and each extra item posts an EventBus event with the image's URL.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.ui.PageScalableGalleryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

@PageLayout(a=R.layout.page_gallery)
public class GalleryPage extends BaseCallBackPage implements View.OnClickListener
{
    private Bundle savedState;
    PageScalableGalleryView gallery;
    /**
     * Only restoreState sets this field; showImages passes its list to the gallery without storing
     * it.
     */
    private List uriList;
    private int position = 0;
    /**
     * Maps each extra menu label to the EventType posted when that label is picked. Null or empty
     * means the menu holds only the save item.
     */
    private HashMap expandMenuMap;

    @ListenerDefs(
        a = @SetListeners(a=R.id.btn_more, b=View.OnClickListener.class)
    )
    public GalleryPage(PageActivity activity)
    {
        super(activity);
        gallery = (PageScalableGalleryView) h(R.id.view_gallery);
        gallery.setItemClickListener(new GalleryItemClickListener(this));
        h(R.id.btn_rotate).setOnClickListener(new RotateClickListener(this));
    }

    @Override
    public void a(Object obj)
    {
        if(obj != null && obj instanceof Bundle)
        {
            restoreState((Bundle) obj);
        }
    }

    @Override
    public void a(Bundle outState)
    {
        super.a(outState);
        // The cast holds because uriList only ever comes from getStringArrayList.
        outState.putStringArrayList("extra_uri_list", (ArrayList) uriList);
        // Saves the gallery's live page rather than the position field, which holds only the
        // restored value.
        outState.putInt("extra_position", gallery.getCurrentItem());
        outState.putSerializable("extra_expand_menu_map", expandMenuMap);
    }

    @Override
    public void b(Bundle savedInstanceState)
    {
        super.b(savedInstanceState);
        if (savedInstanceState != null)
        {
            restoreState(savedInstanceState);
        }
    }

    private void restoreState(Bundle savedState)
    {
        this.savedState = savedState;
        uriList = this.savedState.getStringArrayList("extra_uri_list");
        position = this.savedState.getInt("extra_position", 0);
        expandMenuMap = (HashMap) this.savedState.getSerializable("extra_expand_menu_map");
        showImages(uriList, position);
    }

    public void showImages(List uriList, int position)
    {
        gallery.setImages(uriList);
        gallery.setCurrentPage(position);
    }

    @Override
    public boolean i_()
    {
        if(getCallBackListener() != null)
        {
            getCallBackListener().onCallBack(null);
        }
        // Returns false and does not call the base i_, so only the listener is notified.
        return false;
    }

    void showMenu(final String currentUrl)
    {
        OptionMenuPage menuPage = new OptionMenuPage(y());
        // The second argument is true only for the last item added. Here that is the save item
        // when there are no extra entries; below, it is the final map entry.
        menuPage.addItem("保存图片", expandMenuMap == null || expandMenuMap.size() == 0);

        SparseArray menuItemsMap = null;
        if(expandMenuMap != null) {
            menuItemsMap = new SparseArray(expandMenuMap.size());
            Iterator iter = expandMenuMap.entrySet().iterator();

            // index 0 is the save item, extra items start at 1
            int index = 1;

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();

                menuPage.addItem((String) entry.getKey(), !iter.hasNext());
                // Indices follow HashMap iteration order, not insertion order. With two entries
                // the menu is save at 0 and the entries at 1 and 2, and menuItemsMap maps 1 and 2
                // to their event types.
                menuItemsMap.put(index, entry.getValue());

                index++;
            }
        }

        menuPage.setOnItemClickListener(new MenuItemClickListener(this, currentUrl, menuItemsMap));
        menuPage.w();
    }

    void saveImage(String url)
    {
        // The file write itself happens inside SaveImageTask, handed to TaskExecutor.
        TaskExecutor.execute(new SaveImageTask(this, url));
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.btn_more)
        {
            showMenu(gallery.getCurrentItemValue());
        }
    }
}
