/*
 * Reflection helpers: a new instance of a class, and whether a class can be loaded.
 */
package com.solmetor.eyudomesticsdk.core.base;

public class ObjFactory {
    public static Object create(Class clazz) throws Exception {
        return clazz.newInstance();
    }

    public static boolean isHaveClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
