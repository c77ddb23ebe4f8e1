// Stand-in for the obfuscated pinyin4j classes (a.a.a.*), written from their caller (util.PinyinUtil); hands on to com.belerweb:pinyin4j 2.5.1.
// HanyuPinyinToneType: b is without tone marks or numbers.
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public final class c {
    public static final c b = new c(HanyuPinyinToneType.WITHOUT_TONE);
    final HanyuPinyinToneType type;

    private c(HanyuPinyinToneType type) {
        this.type = type;
    }
}
