package cn.talvador.playercommunity.pages.im;

import java.util.List;

/**
 * Receives the picker's result. shouldHideCurrentPage is asked before onContactListSelected, to
 * decide whether the page hides first.
 */
public interface ContactSelectListPage$OnContactListSelectedListener {
    void onContactListSelected(List selectedContacts);
    void onSelectCanceled();
    boolean shouldHideCurrentPage();
}
