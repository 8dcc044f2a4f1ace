/*
 * Empty marker type that each item casts to its own holder class.
 */
package cn.talvador.playercommunity.im.item;

public interface ViewHolder {
}
