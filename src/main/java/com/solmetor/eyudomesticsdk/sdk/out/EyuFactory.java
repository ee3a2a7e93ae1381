/*
 * Supplies the shared IEyu entry point that is backed by EyuImp.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

public class EyuFactory {
    private static volatile IEyu starpyImpl;

    /**
     * Takes the class lock on each call and builds EyuImp only while the field is null, so all
     * callers share one object.
     */
    public static IEyu getInstance() {
        synchronized (EyuFactory.class) {
            if (starpyImpl == null) {
                starpyImpl = create();
            }
        }
        return starpyImpl;
    }

    /**
     * Builds a fresh EyuImp on every call, separate from the cached instance.
     */
    public static IEyu create() {
        return new EyuImp();
    }
}
