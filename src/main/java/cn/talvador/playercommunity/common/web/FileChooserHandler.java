/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package cn.talvador.playercommunity.common.web;

public interface FileChooserHandler {
}
