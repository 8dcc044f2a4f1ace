/*
 * Mutable holder pairing a pinyin string and a character string with an index.
 */
package cn.talvador.playercommunity.legacy.lib.util;

public class FileInfo {
    public String pinyin;
    public String character;
    public int index;
}
