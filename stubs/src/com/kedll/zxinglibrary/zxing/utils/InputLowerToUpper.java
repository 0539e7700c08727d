// Stand-in for the scanner library's InputLowerToUpper: shows typed lower-case letters as
// upper-case.
package com.kedll.zxinglibrary.zxing.utils;

import android.text.method.ReplacementTransformationMethod;

public class InputLowerToUpper extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
