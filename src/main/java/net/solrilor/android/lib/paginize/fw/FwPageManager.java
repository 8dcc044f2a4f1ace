/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package net.solrilor.android.lib.paginize.fw;

public final class FwPageManager {
}
