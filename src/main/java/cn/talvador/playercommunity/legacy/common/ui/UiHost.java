/*
 * Gives bridge calls and pages the PageActivity they display in, through one getter.
 */
package cn.talvador.playercommunity.legacy.common.ui;

import net.solrilor.android.lib.paginize.PageActivity;

/**
 * What bridge calls and pages run against: the activity that shows their pages.
 */
public interface UiHost {
    PageActivity getPageContext();
}
