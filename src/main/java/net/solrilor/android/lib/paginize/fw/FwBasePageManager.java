package net.solrilor.android.lib.paginize.fw;

/**
 * Base of the floating-window page managers; declares no members.
 */
public class FwBasePageManager {
}
