package com.android.camera.util;

import java.io.UnsupportedEncodingException;

/**
 * 
 * 汉字转拼音首字母（小写），用于按拼音排序和检索。
 * 一级汉字（GB2312 16-55 区）按拼音排列，按区位码所在区间即可得到首字母；
 * 字母数字原样保留（字母转小写），其他字符原样保留。
 * 
 *
 */
public class CharacterParser {
    /** 各首字母在 GB2312 中第一个汉字的区位码，最后一项为一级汉字结束位置 */
    private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
    private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String convert(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (c < 128) {
                sb.append(Character.toLowerCase(c));
            } else {
                char letter = firstLetter(c);
                sb.append(letter != 0 ? letter : c);
            }
        }
        return sb.toString();
    }

    private char firstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                return LETTERS[i];
            }
        }
        return 0;
    }
}
