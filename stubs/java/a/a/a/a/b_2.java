// Stand-in for the obfuscated pinyin4j classes (a.a.a.*), written from their caller (util.PinyinUtil); hands on to com.belerweb:pinyin4j 2.5.1.
// HanyuPinyinOutputFormat: a(case type), a(tone type).
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class b_2 {
    public final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public void a(a_2 caseType) {
        format.setCaseType(caseType.type);
    }

    public void a(c toneType) {
        format.setToneType(toneType.type);
    }
}
