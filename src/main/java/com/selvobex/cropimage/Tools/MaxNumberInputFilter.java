/*
 * Accepts an edit only if the text it would leave behind is empty or parses as an int no larger
 * than max. Returning null keeps the edit, and returning "" drops the typed characters.
 */
package com.selvobex.cropimage.Tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框只能是不大于max的数字
 */
public class MaxNumberInputFilter implements InputFilter {
    private final int max;

    public MaxNumberInputFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This splices the typed range into the current text to build the would-be result. For
        // example, with dest "12", typing "3" at the end gives "123", which max 100 rejects;
        // letters or numbers beyond int range throw and are rejected as well.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        //清空输入框是允许的
        if (result.isEmpty()) {
            return null;
        }
        try {
            if (Integer.parseInt(result) <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        return "";
    }
}
