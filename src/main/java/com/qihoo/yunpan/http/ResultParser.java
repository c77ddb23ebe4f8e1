package com.qihoo.yunpan.http;

/**
 * 格式解析器父类
 */
public interface ResultParser {
    
    /**
     * 解析结果字符串，转换成JAVA对象
     * @param c
     * @param resultStr
     */
    public abstract <T> T parse(Class<T> c, String resultStr);
}
