/*
 * Maps a character to the uppercased first letter of its dictionary pinyin.
 */
package cn.talvador.playercommunity.legacy.lib.util;

public class InitialLetters {
	public static char getInitial(char ch) {
		return Character.toUpperCase(CharacterDictionary.getInstance()
				.lookup(ch).pinyin.charAt(0));
	}
}
