/*
 * Routes a header button click to the onHeaderClick of the page it was created with.
 */
package cn.talvador.playercommunity.common.page;

import android.view.View;

/**
 * Hands header-bar button clicks to a CommonPage or CommonInnerPageContainer.
 */
class HeaderClickListener implements View.OnClickListener {
    private final Object page;

    HeaderClickListener(Object page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Anything that is not a CommonPage is cast to CommonInnerPageContainer, so any other
        // object fails with ClassCastException on click.
        if (page instanceof CommonPage) {
            ((CommonPage) page).onHeaderClick(v);
        } else {
            ((CommonInnerPageContainer) page).onHeaderClick(v);
        }
    }
}
