/*
 * Reuses EmojiFilter to strip emoji, passing Integer.MAX_VALUE as the limit.
 */
package cn.rallevex.scaffold.bdcreatestore;

import cn.rallevex.stockmanager.util.EmojiFilter;

/**
 * 输入过滤：去掉表情符号，不限长度
 */
public class EmoticonInputFilter extends EmojiFilter {

    public EmoticonInputFilter() {
        super(Integer.MAX_VALUE);
    }
}
