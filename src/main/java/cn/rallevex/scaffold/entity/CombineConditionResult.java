package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class CombineConditionResult extends BaseResult {
    public ArrayList<OrgGlobalConfig> result;
}
