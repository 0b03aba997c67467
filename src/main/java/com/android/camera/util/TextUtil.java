package com.android.camera.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 字符串操作类
 * 
 *
 */
public class TextUtil {
    /**
     * Returns if the string is null or isEmpty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
    public static String removeSpecialChars(String source) {
        String regex = "[~`!@#$%\\^&*\\(\\)_+=-\\?<>,.;:'\"\n\t\\|\\\\/\\[\\]\\{\\}]";
        return removePattern(source, regex);
    }
    public static String removePattern(String source,String regex){
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(source);
        return m.replaceAll("");
    }
    public static String formatPrice(String price) {
        if (isEmpty(price)) {
            return "0.00";
        }
        Double p = Double.parseDouble(price);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(p);
    }

}
