// Stand-in for the obfuscated pinyin4j classes (a.a.a.*), written from their caller (util.PinyinUtil); hands on to com.belerweb:pinyin4j 2.5.1.
// BadHanyuPinyinOutputFormatCombination.
package a.a.a.a.a;

public class a_2 extends Exception {
    public a_2(Throwable cause) {
        super(cause);
    }
}
