/*
 * Holds one public static int that any code can reassign at run time.
 */
package com.solmetor.eyudomesticsdk;

public class EyuApiConst {
    public static int PERMISSION_CODE_OF_READ_PHONE_STATES = 9999;
}
