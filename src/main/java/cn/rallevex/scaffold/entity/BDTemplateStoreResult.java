/*
 * Response listing candidate template stores as bindable entries that are also Serializable, so an
 * entry can be stored or passed on as a serialized object.
 */
package cn.rallevex.scaffold.entity;

import androidx.databinding.BaseObservable;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BDTemplateStoreResult extends BaseResult {

    public List<BDTemplateStoreInfo> result;

    /**
     * Carries the same fields as RelatedStoreList plus a client-side isSelected flag; both flags
     * default to false.
     */
    public static class BDTemplateStoreInfo extends BaseObservable implements Serializable {
        public String stationId;    // 供给侧店铺id

        public String stationName;  // 供给侧店铺名字

        public boolean isNull = false;  // 如果是空的数据

        public boolean isSelected = false;  // 是否被选中
    }

}
