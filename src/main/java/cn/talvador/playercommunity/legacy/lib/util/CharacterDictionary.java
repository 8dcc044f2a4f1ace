/*
 * Encodes the character to GBK and reads its two bytes as a big-endian code. A code from the first
 * entry's code up to LAST_LEVEL1_CODE maps to the last first-code not greater than it, and that
 * entry's position picks a letter from INITIALS. The single instance is built eagerly and only
 * reads its table after that.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese characters. The common (level 1) characters of GB2312 are ordered by
 * pinyin, so the first character of each initial bounds its range of codes.
 */
public class CharacterDictionary {
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * There are 23 letters, with no i, u or v because no pinyin syllable begins with them.
     * Position i here pairs with position i in FIRST_CHARACTERS.
     */
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    private static final String FIRST_CHARACTERS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final int LAST_LEVEL1_CODE = 0xD7F9;
    private static final CharacterDictionary INSTANCE = new CharacterDictionary();
    /**
     * The lookup needs these codes in ascending order for its downward scan to work.
     */
    private final int[] firstCodes = new int[FIRST_CHARACTERS.length()];

    private CharacterDictionary() {
        for (int i = 0; i < firstCodes.length; i++) {
            firstCodes[i] = gbCode(FIRST_CHARACTERS.charAt(i));
        }
    }

    public static CharacterDictionary getInstance() {
        return INSTANCE;
    }

    /**
     * The entry's pinyin is the initial of a common Chinese character, else the character itself.
     */
    public FileInfo lookup(char ch) {
        FileInfo entry = new FileInfo();
        entry.character = String.valueOf(ch);
        entry.pinyin = entry.character;
        int code = gbCode(ch);
        // Codes outside the range keep the character itself as its pinyin.
        if (code >= firstCodes[0] && code <= LAST_LEVEL1_CODE) {
            int i = firstCodes.length - 1;
            // The scan always stops, at worst at index 0, because code is already at least
            // firstCodes[0].
            while (code < firstCodes[i]) {
                i--;
            }
            entry.pinyin = INITIALS.substring(i, i + 1);
        }
        return entry;
    }

    private static int gbCode(char ch) {
        byte[] bytes = String.valueOf(ch).getBytes(GBK);
        // Bytes 0x12 and 0x34 would give 0x1234. Anything that does not encode to two bytes, such
        // as ASCII or a character GBK cannot map, gives 0, which is below the range.
        return bytes.length == 2 ? (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff) : 0;
    }
}
