/*
 * Settings holder whose nested RemindNum rows pair a remind name and type with a current and a
 * default count.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * 提醒设置：是否振动、当前媒体音量百分比、各类提醒的次数
 */
public class RemindSettingVO {
    public boolean isVibrate;
    /**
     * Kept as a string, not a number, so readers must parse it.
     */
    public String mediaVolume;
    public List<RemindNum> listRemindNum;

    public static class RemindNum {
        public String remindName;
        public int type;
        public int num;
        public int defaultNum;

        /**
         * Leaves remindName null and all three counts zero until the fields are set.
         */
        public RemindNum() {
        }

        public RemindNum(String remindName, int type, int num, int defaultNum) {
            this.remindName = remindName;
            this.type = type;
            this.num = num;
            this.defaultNum = defaultNum;
        }
    }
}
