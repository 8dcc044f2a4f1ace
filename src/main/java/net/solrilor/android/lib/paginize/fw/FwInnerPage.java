/*
 * Declares an abstract subtype of FwViewWrapper with no members of its own.
 */
package net.solrilor.android.lib.paginize.fw;

public abstract class FwInnerPage extends FwViewWrapper {
}
