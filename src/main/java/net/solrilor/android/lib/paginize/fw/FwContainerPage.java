/*
 * Declares an abstract subtype of FwPage with no members of its own.
 */
package net.solrilor.android.lib.paginize.fw;

public abstract class FwContainerPage extends FwPage {
}
