/*
 * Contract for a titled group of images, whose list is returned untyped.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import java.util.List;

public interface ImageSource {
	public abstract String getTitle();

	public abstract List getImages();
}
