/*
 * Wraps an emotion selector view in an inner page. The constructor fills it with every pack the
 * emotion manager singleton holds, and the other methods pass an input box, a selection listener
 * and the pack-menu visibility straight through to that selector.
 */
package cn.talvador.playercommunity.legacy.pages.chat.menu;

import android.widget.EditText;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.emotion.EmotionSelector;

import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(a = R.layout.talvador_page_emotion_selector)
public class EmotionPage extends InnerPage {
    @InjectView(a = R.id.emotion_selector)
    private EmotionSelector emotionSelector;

    public EmotionPage(ViewWrapper viewWrapper) {
        super(viewWrapper);

        // Packs are set right after super returns, so the injected selector field must already be
        // filled at that point or this line fails.
        emotionSelector.setEmotionPackList(EmotionManager.getInstance().getPacks());
    }

    public void bindEditText(EditText editText) {
        emotionSelector.bindInputBox(editText);
    }

    public void setEmotionSelectedListener(EmotionSelector.OnEmotionSelectedListener listener) {
        emotionSelector.setOnEmotionSelectedListener(listener);
    }

    public void setEmotionMenuVisibility(int visibility) {
        emotionSelector.setEmotionPackMenuVisibility(visibility);
    }
}
