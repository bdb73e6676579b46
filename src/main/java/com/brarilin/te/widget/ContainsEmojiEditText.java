/*
 * Keeps emoji out of an edit field by appending one InputFilter to whatever filters the view
 * already has. For each insertion the filter walks the new text code point by code point and keeps
 * only what isEmoji rejects. When anything was dropped, it shows a toast and substitutes the kept
 * text.
 */
package com.brarilin.te.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brarilin.te.R;
import com.brarilin.te.util.ToastUtil;

/**
 * An EditText that refuses emoji: typed or pasted emoji are dropped and the user is told so.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Added to the filters from the layout (e.g. maxLength), not in place of them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                // Steps by Character.charCount so a surrogate pair is tested as one code point:
                // for "a", a two-char emoji and "b" (end 4), i goes 0, 1, 3 and the result is
                // "ab".
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    if (isEmoji(cp)) {
                        dropped = true;
                    } else {
                        kept.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                // Null tells the framework to accept the source unchanged; a returned string, even
                // an empty one, replaces the inserted text.
                if (!dropped) {
                    return null;
                }
                ToastUtil.showMessage(R.string.emoji_not_supported);
                return kept.toString();
            }
        };
        setFilters(filters);
    }

    private static boolean isEmoji(int cp) {
        // Every code point above U+FFFF counts, as do the two listed BMP ranges and the two single
        // code points.
        return Character.isSupplementaryCodePoint(cp)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0xFE0F || cp == 0x200D;
    }
}
