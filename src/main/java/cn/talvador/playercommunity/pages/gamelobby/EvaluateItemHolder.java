/*
 * One holder per teammate row; it keeps the row's views and the role JSON it was last bound to.
 * Tag checkboxes get this holder as their listener through initViews. A change edits the bound
 * role's eval_tag array in place, so the page's data carries the choice without a separate copy.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.lib.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views of one teammate row. A checked tag box is written into the role's eval_tag as a type-1
 * tag, which is what the submit sends.
 */
class EvaluateItemHolder implements CompoundButton.OnCheckedChangeListener {
    final TeammateEvaluateDetailPage page;
    View roleLayout;
    View roleInfoLayout;
    CircleImageView avatarView;
    TextView nameView;
    TextView authStateView;
    TextView joinedView;
    TextView fightScoreView;
    TextView evalStateView;
    RatingBar abilityBar;
    TextView abilityTitleView;
    View dividerView;
    /**
     * The index of a box in this list is what page.abilityTagId turns into a tag id, so boxes must
     * be added in that order.
     */
    List titleCheckBoxes = new ArrayList();
    private JSONObject role;

    EvaluateItemHolder(TeammateEvaluateDetailPage page) {
        this.page = page;
    }

    /**
     * Call after the boxes are added to titleCheckBoxes; boxes added later get no listener.
     */
    void initViews() {
        for (int i = 0; i < titleCheckBoxes.size(); i++) {
            ((CheckBox) titleCheckBoxes.get(i)).setOnCheckedChangeListener(this);
        }
    }

    void bindRecord(JSONObject role, int pos) {
        // Must run before any box changes, since onCheckedChanged reads this role's eval_tag.
        this.role = role;
    }

    void setEvaluatedState() {
        // An evaluated row has its tag boxes disabled, so its tags can no longer be edited.
        setTagsEnabled(false);
    }

    void setUnevaluatedState() {
        setTagsEnabled(true);
    }

    private void setTagsEnabled(boolean enabled) {
        for (int i = 0; i < titleCheckBoxes.size(); i++) {
            ((CheckBox) titleCheckBoxes.get(i)).setEnabled(enabled);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        int tagId = page.abilityTagId(titleCheckBoxes.indexOf(box));
        JSONArray tags = role.optJSONArray("eval_tag");
        // Walks backwards so that removing an entry does not shift entries not yet checked. Every
        // matching type-1 entry is removed, duplicates included.
        for (int i = tags.length() - 1; i >= 0; i--) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag.optInt("type") == 1 && tag.optInt("id") == tagId) {
                JsonUtils.removeFromArray(tags, i);
            }
        }
        // A checked box adds one fresh entry after the removal, so each tag appears at most once.
        // Tags of other types are never touched.
        if (checked) {
            try {
                tags.put(new JSONObject().put("id", tagId).put("type", 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
