/*
 * Adds or strips a "#identifier#" prefix built from the SDK identifier string in SdkConfig, and
 * maps the current locale's language to an index.
 */
package com.nordaren.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmAppType;

import java.util.Locale;

public class StringHelper {

  public static String addPrefix(String text) {
    // For the four listed app types, text is only lower-cased and trimmed; for other types with
    // identifier "abc", "Cam1 " becomes "#abc#cam1", while already prefixed text or an unset
    // identifier returns the text unchanged.
    if (SdkConfig.sdkIdentifierCode != XmAppType.SHOWMO.value
        && SdkConfig.sdkIdentifierCode != XmAppType.SHOWMO_COMPAT.value
        && SdkConfig.sdkIdentifierCode != XmAppType.IPC360.value
        && SdkConfig.sdkIdentifierCode != XmAppType.IPC360_COMPAT.value) {
      String prefix = "#" + SdkConfig.sdkIdentifierString + "#";
      return !text.startsWith(prefix) && !TextUtils.isEmpty(SdkConfig.sdkIdentifierString) ? prefix
          + text.toLowerCase().trim() : text;
    } else {
      return text.toLowerCase().trim();
    }
  }

  public static String removePrefix(String text) {
    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(SdkConfig.sdkIdentifierString)) {
      String prefix = "#" + SdkConfig.sdkIdentifierString + "#";
      return !text.startsWith(prefix) ? text : text.substring(prefix.length(), text.length());
    } else {
      return text;
    }
  }

  public static int getLanguageIndex(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    // Chinese gives 0, English 1, Japanese 2 and Portuguese 3; any other language falls back to 1.
    return locale.getLanguage().equals("zh") ? 0
        : (locale.getLanguage().equals("en") ? 1
            : (locale.getLanguage().equals("ja") ? 2
                : (locale.getLanguage().equals("pt") ? 3 : 1)));
  }
}
