// Stand-in for the obfuscated pinyin4j classes (a.a.a.*), written from their caller (util.PinyinUtil); hands on to com.belerweb:pinyin4j 2.5.1.
// HanyuPinyinCaseType: b is lower case.
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

public final class a_2 {
    public static final a_2 b = new a_2(HanyuPinyinCaseType.LOWERCASE);
    final HanyuPinyinCaseType type;

    private a_2(HanyuPinyinCaseType type) {
        this.type = type;
    }
}
