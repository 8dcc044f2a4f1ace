/*
 * Declares an abstract subtype of FwInnerPage with no members of its own.
 */
package net.solrilor.android.lib.paginize.fw;

public abstract class FwContainerInnerPage extends FwInnerPage {
}
