package cn.rallevex.scaffold.entity;

/**
 * 首页顶部的页签标记：编码、名称。Tabs sort by code, ascending: 1001 待接单, 1002 待拣货,
 * 1003 待指派, 1004 待转派, 1005 待复核, 1006 待合流 (the home screen then moves the first of the
 * dispatch tabs, 待拣货, to the third place: 待指派, 待转派, 待拣货, 待复核).
 */
public class MainTopTagEntity implements Comparable<MainTopTagEntity> {
    /**
     * The only sort key used by compareTo.
     */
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

    @Override
    public int compareTo(MainTopTagEntity other) {
        // Integer.compare avoids the overflow of subtracting codes; equal codes compare as 0
        // whatever tagName is.
        return Integer.compare(tagCode, other.tagCode);
    }
}
