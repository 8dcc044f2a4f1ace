package cn.talvador.playercommunity.pages.sns;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

/**
 * Shows only the nearby places whose name contains the search text; empty text shows them all.
 */
class SearchTextWatcher implements TextWatcher {
    final LocationPickPage page;

    SearchTextWatcher(LocationPickPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        List places = page.places;
        if (places == null) {
            return;
        }
        String key = s.toString().trim();
        page.allPlaces.clear();
        for (Object o : places) {
            String name = ((com.tencent.b.a.g) o).a();
            if (key.length() == 0 || (name != null && name.contains(key))) {
                page.allPlaces.add(o);
            }
        }
        page.placeAdapter.notifyDataSetChanged();
    }
}
