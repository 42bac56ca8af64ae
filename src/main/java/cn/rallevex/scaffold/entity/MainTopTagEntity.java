package cn.rallevex.scaffold.entity;

/**
 * 首页顶部的页签标记：编码、名称
 */
public class MainTopTagEntity {
    private int tagCode;
    private String tagName;

    public int getTagCode() {
        return tagCode;
    }

    public void setTagCode(int tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
