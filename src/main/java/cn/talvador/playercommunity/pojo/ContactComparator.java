package cn.talvador.playercommunity.pojo;

import java.util.Comparator;

/**
 * Orders contacts by initial letter, with '#' (anything not A to Z) last.
 */
public class ContactComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		char left = ((ContactItem) lhs).initial;
		char right = ((ContactItem) rhs).initial;
		if (left == right) {
			return 0;
		}
		if (left == '#') {
			return 1;
		}
		if (right == '#') {
			return -1;
		}
		return left - right;
	}
}
