/*
 * Orders InviteFriend items by phone number, compared as numbers.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.pojo.InviteFriend;

import java.util.Comparator;

class PhoneComparator implements Comparator {

	final RecommendFriendPage page;

	PhoneComparator(RecommendFriendPage page) {
		this.page = page;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePhone((InviteFriend) lhs, (InviteFriend) rhs);
	}

	public int comparePhone(InviteFriend item1, InviteFriend item2) {
		// Parsing as long makes "9" sort before "10", which string order would reverse. Each phone
		// must be a plain integer string, or Long.valueOf throws NumberFormatException.
		Long phone1 = Long.valueOf(item1.phone);
		Long phone2 = Long.valueOf(item2.phone);
		return phone1.compareTo(phone2);
	}
}
