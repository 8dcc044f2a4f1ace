/*
 * Holds the five views of one contact row; ContactAdapter stores it as the row's tag so that a
 * recycled row is bound without looking the views up again.
 */
package cn.talvador.playercommunity.pages.im;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {
    final ContactAdapter adapter;
    TextView headerView;
    TextView nameView;
    ImageView avatarView;
    CheckBox checkBox;
    View divider;

    public ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
