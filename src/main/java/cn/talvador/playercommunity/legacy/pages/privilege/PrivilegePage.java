/*
 * Shows three privilege options as checkbox rows in a list header and keeps the choice as one
 * integer, selectedType. An Integer passed to a(Object) preselects a row. Tapping a row stores its
 * type, refreshes the boxes and calls a_(true), and o() passes the current type to e.
 */
package cn.talvador.playercommunity.legacy.pages.privilege;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

public class PrivilegePage extends ListPage implements View.OnClickListener {
    @InjectView(a = R.id.iv_checkbox_privilege_permit_all, d = true)
    private CheckBox permitAllBox;
    @InjectView(a = R.id.iv_checkbox_privilege_permit_none, d = true)
    private CheckBox permitNoneBox;
    @InjectView(a = R.id.iv_checkbox_privilege_need_verification, d = true)
    private CheckBox needVerificationBox;
    /**
     * 0 means nothing chosen, 1 permit all, 2 need verification, 3 permit none; the row order on
     * screen does not match these numbers.
     */
    private int selectedType;

    @ListenerDefs(a = {@SetListeners(a = R.id.layout_privilege_permit_all,         b = {android.view.View.OnClickListener.class}, d = true),
                       @SetListeners(a = R.id.layout_privilege_permit_none,        b = {android.view.View.OnClickListener.class}, d = true),
                       @SetListeners(a = R.id.layout_privilege_need_verification, b = {android.view.View.OnClickListener.class}, d = true)})
    public PrivilegePage(PageActivity activity) {
        super(activity);
        selectedType = 0;
        showContentDirectly();
    }

    private void showContentDirectly() {
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText(i(R.string.privilege_verification_type));
        getListView().addHeaderView(g(R.layout.privilege_qualification));
        // A null adapter leaves the list with no data rows, so the inflated header holds all the
        // visible content.
        getListView().setAdapter(null);
    }

    /**
     * All boxes are cleared first, then at most one is checked; 0 or any value other than 1 to 3
     * leaves every box unchecked.
     */
    private void updateCheckBoxes() {
        permitAllBox.setChecked(false);
        permitNoneBox.setChecked(false);
        needVerificationBox.setChecked(false);
        if (selectedType == 1)
        permitAllBox.setChecked(true);
        if (selectedType == 2)
        needVerificationBox.setChecked(true);
        if (selectedType == 3)
        permitNoneBox.setChecked(true);
    }

    private void setSelectedType(int type) {
        selectedType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_privilege_permit_all:
                setSelectedType(1);
                updateCheckBoxes();
                a_(true);
                break;
            case R.id.layout_privilege_permit_none:
                // Permit none maps to 3, not 2; need verification uses 2.
                setSelectedType(3);
                updateCheckBoxes();
                a_(true);
                break;
            case R.id.layout_privilege_need_verification:
                setSelectedType(2);
                updateCheckBoxes();
                a_(true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Empty.
    }

    @Override
    public void a(Object o) {
        if (o != null) {
            // A non-null value must be an Integer, or the cast throws ClassCastException; null
            // keeps the current type and the current boxes.
            selectedType = ((Integer)o).intValue();
            updateCheckBoxes();
        }
        super.a(o);
    }

    @Override
    public void o() {
        // Hands the selected type back as the page's result
        e(Integer.valueOf(selectedType));
    }
}
