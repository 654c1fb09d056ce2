// Stand-in for the maker's core library class EfunResourceUtil, which can't be had.
package com.talnora.core.tools;

import android.content.Context;

import java.lang.reflect.Field;

public class EfunResourceUtil {

    public static int getResourcesIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int findViewIdByName(Context context, String name) {
        return getResourcesIdByName(context, "id", name);
    }

    public static int findLayoutIdByName(Context context, String name) {
        return getResourcesIdByName(context, "layout", name);
    }

    public static int findDrawableIdByName(Context context, String name) {
        return getResourcesIdByName(context, "drawable", name);
    }

    public static int findColorIdByName(Context context, String name) {
        return getResourcesIdByName(context, "color", name);
    }

    public static int findAnimIdByName(Context context, String name) {
        return getResourcesIdByName(context, "anim", name);
    }

    public static int findStyleIdByName(Context context, String name) {
        return getResourcesIdByName(context, "style", name);
    }

    public static int findStringIdByName(Context context, String name) {
        return getResourcesIdByName(context, "string", name);
    }

    /** The text of the string resource, or "" when there is none. */
    public static String findStringByName(Context context, String name) {
        int id = findStringIdByName(context, name);
        return id == 0 ? "" : context.getResources().getString(id);
    }

    /** R.styleable.&lt;styleable&gt; of the app's R class, or an empty array when it is missing. */
    public static int[] getDeclareStyleableAttrList(Context context, String styleable) {
        Object value = readStyleable(context, styleable);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /** R.styleable.&lt;styleable&gt;_&lt;attr&gt; of the app's R class, or -1 when it is missing. */
    public static int getAttrIndexInDeclareStyleable(Context context, String styleable, String attr) {
        Object value = readStyleable(context, styleable + "_" + attr);
        return value instanceof Integer ? (Integer) value : -1;
    }

    private static Object readStyleable(Context context, String fieldName) {
        try {
            Class<?> styleables = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = styleables.getField(fieldName);
            return field.get(null);
        } catch (Exception e) {
            EfunLogUtil.logE("no styleable " + fieldName + " in " + context.getPackageName() + ".R");
            return null;
        }
    }
}
