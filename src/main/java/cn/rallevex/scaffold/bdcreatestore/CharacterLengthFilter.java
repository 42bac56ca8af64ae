/*
 * Input filter that caps an edit field at maxLength weighted units, trimming an over-long
 * insertion to the longest prefix that fits. Characters in the range U+4E00–U+9FA5 count as two
 * units and all others as one.
 */
package cn.rallevex.scaffold.bdcreatestore;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterLengthFilter implements InputFilter {
    private int maxLength;
    private String regEx = "[\\u4e00-\\u9fa5]";

    public CharacterLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //中文按两个字符计算，其他按一个字符计算
        String keptDest = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
        // Weighted length of the text that survives the edit, which is dest with the replaced
        // range dstart..dend cut out.
        int destL = keptDest.length() + getChineseCount(keptDest);
        int sourceL = source.toString().length() + getChineseCount(source.toString());
        if (destL + sourceL > maxLength) {
            String str = "";
            if (destL < maxLength) {
                int i = 0;
                int sum = 0;
                // Grows the prefix one character at a time and steps back once if a double-width
                // character overshoots. Example: maxLength 10, kept text "abcdefg" (7) and source
                // "中文": i=1 gives 9, i=2 gives 11, so i drops to 1 and "中" is kept. The loop stays
                // within source because the whole source exceeds the limit.
                while (sum + destL < maxLength) {
                    i++;
                    sum = source.subSequence(0, i).toString().toString().length()
                            + getChineseCount(source.subSequence(0, i).toString());
                    // 如果sum超出了，把i减回去
                    if(sum + destL > maxLength){
                        i --;
                    }
                }
                if(i != 0){
                    str = source.subSequence(0, i).toString();
                }
            }
            //使得接近maxLength
            return str;      //超出限制范围时，只输入能容纳的部分
        } else {
            return source;
        }
    }

    /**
     * 利用正则表达式来判断字符串中中文的个数
     */
    private int getChineseCount(String str) {
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }
}
