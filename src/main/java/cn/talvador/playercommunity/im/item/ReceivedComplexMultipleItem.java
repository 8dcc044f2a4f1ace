/*
 * Conversation row for a received multi-article card with up to five slots, each a title and an
 * image. createView looks up all five slot views once, stores them in a ComplexMultipleHolder and
 * puts one shared click listener on each slot's parent layout. bindViewHolder fills the slots from
 * the extContent list array and tags each parent with its JSON entry. The listener later reads
 * content_url from that entry.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceivedComplexMultipleItem extends ConversationItem {
    private ChatMessage message;

    public ReceivedComplexMultipleItem(ConversationHost host, ChatMessage message) {
        super(host, MessageType.RECEIVED_COMPLEX_MULTIPLE);
        this.message = message;
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_received_complex_multiple, null);
        ComplexMultipleHolder holder = new ComplexMultipleHolder(this);
        holder.titleViews[0] = (TextView) rootView.findViewById(R.id.tv_title0);
        holder.imageViews[0] = (ImageView) rootView.findViewById(R.id.iv_img0);
        holder.titleViews[1] = (TextView) rootView.findViewById(R.id.tv_title1);
        holder.imageViews[1] = (ImageView) rootView.findViewById(R.id.iv_img1);
        holder.titleViews[2] = (TextView) rootView.findViewById(R.id.tv_title2);
        holder.imageViews[2] = (ImageView) rootView.findViewById(R.id.iv_img2);
        holder.titleViews[3] = (TextView) rootView.findViewById(R.id.tv_title3);
        holder.imageViews[3] = (ImageView) rootView.findViewById(R.id.iv_img3);
        holder.titleViews[4] = (TextView) rootView.findViewById(R.id.tv_title4);
        holder.imageViews[4] = (ImageView) rootView.findViewById(R.id.iv_img4);
        ComplexMultipleClickListener clickListener = new ComplexMultipleClickListener(this);
        // The listener sits on each title's parent ViewGroup, so the whole slot is tappable.
        // bindViewHolder shows, hides and tags that same parent.
        for (int i = 0; i < holder.titleViews.length; i++) {
            ((ViewGroup) holder.titleViews[i].getParent()).setOnClickListener(clickListener);
        }
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        ComplexMultipleHolder holder = (ComplexMultipleHolder) viewHolder;
        // With no extras, or with a missing or empty list, the slot views are left as they were.
        if (message.hasExtra()) {
            JSONArray array = message.extContent.optJSONArray("list");
            if (array != null && array.length() > 0) {
                JSONObject json;
                ViewGroup parent;
                // For example, a six-entry list fills slots 0 to 4 and drops the sixth entry. A
                // two-entry list fills slots 0 and 1, and the loop below hides slots 2 to 4.
                int count = Math.min(array.length(), holder.titleViews.length);
                for (int i = 0; i < count; i++) {
                    json = array.optJSONObject(i);
                    parent = ((ViewGroup) holder.titleViews[i].getParent());
                    // Made visible again because a reused view may have had this slot hidden by an
                    // earlier, shorter list.
                    parent.setVisibility(View.VISIBLE);
                    // This tag is the value ComplexMultipleClickListener casts and reads when the
                    // slot is clicked.
                    parent.setTag(json);
                    holder.titleViews[i].setText(json.optString("title"));
                    ImageCacheManager.getImageCache().display(holder.imageViews[i], json.optString("img_url"), R.drawable.icon_imageviewer_light, true);
                }
                // hide the slots not filled by the list
                for (int i = count; i < holder.titleViews.length; i++) {
                    ((ViewGroup) holder.titleViews[i].getParent()).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }

    @Override
    public long getTime() {
        return message.timestamp;
    }
}
