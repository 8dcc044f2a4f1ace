/*
 * Shows the chat's extra input menu as a grid of three entries (album picture, take photo and
 * contact card) and acts on a tap by comparing the tapped entry's title with the same localized
 * strings. Picture results come back through the activity-result hook, where the image picker
 * turns them into a URI that opens an image preview page. The ImagePicker field is built during
 * field initialisation, which runs after super and before setupMenuItems fills the grid.
 */
package cn.talvador.playercommunity.legacy.pages.chat.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.ImagePicker;
import cn.talvador.playercommunity.pages.common.ImagePreviewPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.ContainerPage;
import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * 聊天输入额外菜单页面,选择图片和摄像头的选择页面
 */
@PageLayout(a = R.layout.page_chat_ex_menu)
public class ExtMenuPage extends InnerPage implements AdapterView.OnItemClickListener {

    @InjectView(a = R.id.gridView, b = AdapterView.OnItemClickListener.class)
    private GridView gridView;

    private ImagePicker photoPicker = new ImagePicker(y());

    public ExtMenuPage(ViewWrapper viewWrapper) {
        super(viewWrapper);

        setupMenuItems();
    }

    private void setupMenuItems() {
        List<ExtMenuItem> items = new ArrayList<ExtMenuItem>();
        items.add(new ExtMenuItem(this, y().getString(R.string.chat_ex_menu_photo),
                R.drawable.btn_chat_page_ext_menu_photo_selector));
        items.add(new ExtMenuItem(this, y().getString(R.string.chat_ex_menu_take_photo),
                R.drawable.btn_chat_page_ext_menu_camera_selector));
        items.add(new ExtMenuItem(this, y().getString(R.string.chat_ex_menu_business_card),
                R.drawable.btn_chat_page_ext_menu_card_selector));

        if (items.size() > 4) {
            gridView.setGravity(Gravity.CENTER);
        }

        ExtMenuAdapter adapter = new ExtMenuAdapter(this, items);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ExtMenuItem item = (ExtMenuItem) (adapterView.getAdapter().getItem(position));
        String title = item.title;

        // Entries are matched by their title text, so the three titles must stay distinct and must
        // resolve to the same strings when the grid is built and when it is tapped.
        if (title.equals(y().getString(R.string.chat_ex_menu_take_photo))) {
            //照相
            photoPicker.takePhoto();

        } else if (title.equals(y().getString(R.string.chat_ex_menu_photo))) {
            //从相册拿照片
            photoPicker.pickImage();

        } else if (title.equals(y().getString(R.string.chat_ex_menu_business_card))) {
            // 发送名片
            new ContactSelectListPage(y())
                    .setTitle("联系人名片")
                    .setSingleMode(true)
                    .a(null, true);
        }

    }

    @Override
    public void c(Object arg) {
        super.c(arg);
        if (arg != null) {
            ((ContainerPage) m()).k();
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        //对从图库拿照或者拍照的结果进行处理
        Uri uri = photoPicker.handleActivityResult(requestCode, resultCode, data);
        if (uri != null) {
            sendImage(uri);
        }
        ((ContainerPage) m()).k();

    }

    /**
     * Hands the picture URI to a new image preview page instead of sending it directly from this
     * menu.
     */
    private void sendImage(Uri uri) {
        //发送图片
        new ImagePreviewPage(y()).a(uri, true);
    }

}
