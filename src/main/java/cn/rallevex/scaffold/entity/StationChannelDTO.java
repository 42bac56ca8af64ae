package cn.rallevex.scaffold.entity;

/**
 * 门店可售渠道：1 到家，2 美团，3 饿了么
 */
public class StationChannelDTO {
    public int channelCode;
    public String channelName;
    /**
     * isChecked starts false, so a new entry starts unselected.
     */
    public boolean isChecked;
}
