// Stand-in for the maker's core library class EfunResourceUtil, which can't be had.
package com.talnora.core.tools;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.Arrays;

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

    /**
     * R.styleable.&lt;styleable&gt; of the app's R class. When the R class has no styleables (the
     * given R.java has none, as aapt runs without -J), the app's own attrs stand in: those its
     * declare-styleables define, in id order, as aapt orders a styleable's attrs.
     */
    public static int[] getDeclareStyleableAttrList(Context context, String styleable) {
        Object value = readStyleable(context, styleable);
        return value instanceof int[] ? (int[]) value : ownAttrs(context);
    }

    /** R.styleable.&lt;styleable&gt;_&lt;attr&gt; of the app's R class, else the attr's place among the app's own attrs; -1 when it has none. */
    public static int getAttrIndexInDeclareStyleable(Context context, String styleable, String attr) {
        Object value = readStyleable(context, styleable + "_" + attr);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        int index = Arrays.binarySearch(ownAttrs(context), getResourcesIdByName(context, "attr", attr));
        return index < 0 ? -1 : index;
    }

    /** The app's attrs: aapt gives them type 1 of the app package, 0x7f010000 upwards. */
    private static int[] ownAttrs(Context context) {
        Resources resources = context.getResources();
        int count = 0;
        try {
            while (true) {
                resources.getResourceEntryName(0x7f010000 + count);
                count++;
            }
        } catch (Resources.NotFoundException end) {
            int[] attrs = new int[count];
            for (int i = 0; i < count; i++) {
                attrs[i] = 0x7f010000 + i;
            }
            return attrs;
        }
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
