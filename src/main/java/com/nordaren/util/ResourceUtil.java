package com.nordaren.util;

import android.content.Context;

public class ResourceUtil {

    /**
     * 应用中按名字查找 drawable 资源，没有时返回 -1
     */
    public static int getDrawableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
