/*
 * The two states of the share panel: the main item panel or the more panel.
 */
package cn.talvador.playercommunity.pages.common;

enum SharePanelMode
{

    MODE_SHARE_PANEL, MODE_SHARE_MORE_PANEL
}
