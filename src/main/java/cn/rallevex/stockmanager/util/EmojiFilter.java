/*
 * InputFilter that removes code points matched by isEmoji and cuts inserted text so the field
 * stays within maxLength chars.
 */
package cn.rallevex.stockmanager.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情符号，并限制最大长度
 */
public class EmojiFilter implements InputFilter {

    private final int maxLength;

    public EmojiFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            // Walks by code point, so a surrogate pair is judged and dropped as a whole. Every
            // supplementary code point counts as emoji, so builder holds no surrogate pairs and
            // cutting it later cannot split one.
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                builder.append(source, i, i + count);
            }
            i += count;
        }
        // Room left once the replaced span is removed, e.g. maxLength 10, 8 chars in the field, 2
        // being replaced: 10 - (8 - 2) = 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep < builder.length()) {
            return builder.subSequence(0, keep);
        }
        // null tells the framework to accept the source unchanged, which keeps its spans; a new
        // string is returned only when something was removed.
        return changed ? builder.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }
}
