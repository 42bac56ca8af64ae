/*
 * Response for pick completion; its nested result lists the failures as XgMsgInfo entries in
 * failedList.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.XgMsgInfo;
import com.jd.appbase.network.BaseResult;

import java.util.List;

public class CombinePickDoneResult extends BaseResult {
    public CombinePickDone result;

    public static class CombinePickDone {
        public List<XgMsgInfo> failedList;
    }
}
