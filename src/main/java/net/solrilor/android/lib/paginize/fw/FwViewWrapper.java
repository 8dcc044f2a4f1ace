/*
 * Declares the empty abstract root type that FwPage and FwInnerPage extend.
 */
package net.solrilor.android.lib.paginize.fw;

public abstract class FwViewWrapper {
}
