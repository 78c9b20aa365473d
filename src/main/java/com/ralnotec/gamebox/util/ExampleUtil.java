/*
 * Blank-text check for strings that may be null.
 */
package com.ralnotec.gamebox.util;

public class ExampleUtil {
    /**
     * True for null and for text of blanks only.
     */
    public static boolean isEmpty(String s) {
        // trim strips tabs and newlines too, so "\t \n" counts as empty while " a " does not.
        return s == null || s.trim().length() == 0;
    }
}
