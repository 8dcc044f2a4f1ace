package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.legacy.lib.ui.ClearEditText;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

/**
 * Place picker that lists nearby places sorted by distance, with a search box in a list header.
 */
public class LocationPickPage extends ListPage {
    @InjectView(d = true, a = R.id.edt_search)
    private ClearEditText searchInput;

    List places;
    PlaceAdapter placeAdapter;

    /**
     * Backing list of placeAdapter. Results are appended here, so this must stay the same
     * instance.
     */
    List allPlaces = new ArrayList();

    public LocationPickPage(PageActivity activity) {
        super(activity);
        showLoading();
        setTitleText("选择地点");
        setLeftButtonVisibility(View.VISIBLE);
        getListView().setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public void o() {
        // The keyboard belongs to the search box and is closed whenever the page hides.
        KeyboardUtils.hideKeyboardFromView(searchInput);
    }

    @Override
    public void d(Object data) {
        setupViews();
        showContentDirectly();
    }

    private void showContentDirectly() {
        LocationUtils.requestPoiList(this.y(), new PoiListListener(this));
    }

    private void setupViews() {
        View v = g(R.layout.talvador_page_sns_status_location_place);
        // Added before setAdapter and not selectable, so taps on the header never reach
        // onItemClick.
        getListView().addHeaderView(v, null, false);
        placeAdapter = new PlaceAdapter(this, this.y(), allPlaces);
        getListView().setAdapter(placeAdapter);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // No header offset is needed: with a header, parent.getAdapter() is the header-wrapping
        // adapter, which maps list positions to items itself.
        int realPosition = position;
        e((com.tencent.b.a.g) parent.getAdapter().getItem(realPosition));
        this.v().b(true);
    }
}
