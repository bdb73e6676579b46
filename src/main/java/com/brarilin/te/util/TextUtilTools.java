/*
 * Returns text in which every run of digits is drawn in one highlight colour.
 */
package com.brarilin.te.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text styling.
 */
public class TextUtilTools {

    private static final int HIGHLIGHT_COLOR = Color.rgb(0xF5, 0x7C, 0x00);

    /**
     * The text with its numbers coloured.
     */
    public static CharSequence highlight(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Each run of digits gets its own span: in "Wait 12 min, 3 left" the spans cover "12" and
        // "3".
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
