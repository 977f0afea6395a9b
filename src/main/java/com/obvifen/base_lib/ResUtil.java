/*
 * Turns resource names into ids at run time, so the library's layouts, views and strings are found
 * in whichever app package it is built into.
 */
package com.obvifen.base_lib;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package.
 */
public class ResUtil {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * Resources.getIdentifier answers 0 where no resource of that name and type exists.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
