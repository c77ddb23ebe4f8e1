// Stand-in for the obfuscated pinyin4j classes (a.a.a.*), written from their caller (util.PinyinUtil); hands on to com.belerweb:pinyin4j 2.5.1.
// PinyinHelper: a(ch, format) gives the pinyin readings of a Chinese character, or null for other characters.
package a.a.a;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class j {
    private j() {
    }

    public static String[] a(char ch, a.a.a.a.b_2 format) throws a.a.a.a.a.a_2 {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(ch, format.format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new a.a.a.a.a.a_2(e);
        }
    }
}
