package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactItemHolder {
    final ContactListAdapter adapter;
    TextView headerView;
    TextView nameView;
    ImageView avatarView;
    TextView signatureView;
    View dividerView;

    public ContactItemHolder(ContactListAdapter adapter) {
        this.adapter = adapter;
    }
}
