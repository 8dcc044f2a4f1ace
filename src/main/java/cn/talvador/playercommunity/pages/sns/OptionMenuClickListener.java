/*
 * Maps the chosen option menu index to image input: index 0 captures a new image, index 1 picks an
 * existing one, and any other index does nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class OptionMenuClickListener implements
		OptionMenuPage.OnOptionMenuItemClickListener {
		final SnsFriendStatusPage page;

		OptionMenuClickListener(final SnsFriendStatusPage page) {
			this.page = page;
		}

		@Override
		public void onOptionMenuItemClicked(int which) {
			switch (which) {
			case 0:
				page.imagePicker.captureImage();
				break;
			case 1:
				page.imagePicker.pickImage();
				break;
			default:
				break;
			}
		}
	}
