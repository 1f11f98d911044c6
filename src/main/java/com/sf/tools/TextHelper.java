/*
 * Wraps content in a span prefixed by a red asterisk, inserting content unescaped.
 */
package com.sf.tools;

public class TextHelper {
    public static String preAsterisk(String content) {
        return "<span><font color=\"red\">*</font>" + content + "</span>";
    }
}
