/*
 * Response wrapper listing push switch states as MessagePushStatusResult entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class InformationSettingStatusResult extends BaseResult {

    public List<MessagePushStatusResult> result;
}
