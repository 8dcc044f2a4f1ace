/*
 * Declares a concrete subclass of FwBasePageManager adding no members.
 */
package net.solrilor.android.lib.paginize.fw;

public class FwViewPagerPageManager extends FwBasePageManager {
}
