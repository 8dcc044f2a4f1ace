/*
 * Plain holder for one extra-menu entry: its title text, its icon resource and the page that owns
 * it.
 */
package cn.talvador.playercommunity.legacy.pages.chat.menu;

class ExtMenuItem {
    final ExtMenuPage page;

    String title;
    int iconRes;

    ExtMenuItem(ExtMenuPage page, String title, int iconRes) {
        this.page = page;

        this.title = title;
        this.iconRes = iconRes;
    }
}
