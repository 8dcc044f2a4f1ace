/*
 * Declares a listener interface that has no methods of its own.
 */
package net.solrilor.android.lib.paginize.fw;

public interface FwPageManagerListener {
}
