/*
 * Node subtype that adds a title, summary and body text for a note entry.
 */
package com.qihoo.yunpan.core.beans;

public class TextNode extends Node {
    private static final long serialVersionUID = -5485265195938891051L;
    /** 备注标题 */
    public String textTitle;
    /** 备注摘要 */
    public String textSummary;
    /** 备注内容 */
    public String textContent;

}
