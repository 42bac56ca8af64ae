/*
 * Response wrapper listing FinishPickOrderResultEntity results, each with its own order ids.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class FinishedOrderResult extends BaseResult {
    public ArrayList<FinishPickOrderResultEntity> result;
}
