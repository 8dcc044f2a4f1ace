/*
 * Filters the contact list as the search text changes. Each change builds a result from
 * page.contacts, sorts it with ContactComparator and hands it to the adapter, so the rows, the
 * index bar lookups and the floating title all follow the filtered items. A later contact load
 * through ContactListCallback replaces the filtered result with the full list.
 */
package cn.talvador.playercommunity.pages.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.talvador.playercommunity.legacy.lib.util.InitialLetters;
import cn.talvador.playercommunity.pojo.ContactComparator;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SearchTextWatcher implements TextWatcher {
    final ContactSelectListPage page;

    SearchTextWatcher(ContactSelectListPage page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(
            CharSequence s, int start, int before,
            int count) {
        filterContacts(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 搜索列表过滤
     *
     * @param keyword 搜索内容
     */
    private void filterContacts(String keyword) {
        List searchResult = new ArrayList();
        // Empty text uses page.contacts itself rather than a copy, so the sort below reorders the
        // page's own list.
        if (TextUtils.isEmpty(keyword)) {
            searchResult = page.contacts;
        } else {
            for (Object value : page.contacts) {
                ContactItem item = (ContactItem) value;
                // A contact matches when its name contains the keyword, case-sensitive, or when
                // the initial of the name's first character equals the keyword's first character
                // in upper case. For example, keyword "a" fails the contains test on "Alice" but
                // still matches if the initial is 'A'.
                if (item.name.contains(keyword)) {
                    searchResult.add(item);
                } else {
                    // 返回str的首字母 ，转换为char类型，得到那个char
                    char initChar = InitialLetters.getInitial(item.name.charAt(0));
                    char mKeyWordChar = Character.toUpperCase(keyword.charAt(0));
                    if (initChar == mKeyWordChar) {
                        searchResult.add(item);
                    }
                }
            }
        }
        /** 对搜索结果排序后set给adapter*/
        Collections.sort(searchResult, new ContactComparator());
        page.adapter.setItems(searchResult);
    }
}
