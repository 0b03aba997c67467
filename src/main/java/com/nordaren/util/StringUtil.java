package com.nordaren.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * 按字符切分，保留空段；text 为 null 时返回 null
     */
    public static List<String> split(String text, char c) {
        if (text == null) {
            return null;
        }
        List<String> ret = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                ret.add(text.substring(start, i));
                start = i + 1;
            }
        }
        ret.add(text.substring(start));
        return ret;
    }
}
