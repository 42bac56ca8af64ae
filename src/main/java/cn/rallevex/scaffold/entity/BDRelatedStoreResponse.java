/*
 * Response listing related stores, each a bindable entry with a supply-side id and a name.
 */
package cn.rallevex.scaffold.entity;

import androidx.databinding.BaseObservable;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BDRelatedStoreResponse extends BaseResult {
    public List<RelatedStoreList> result;


    public static class RelatedStoreList extends BaseObservable {
        public String stationId;    // 供给侧店铺id

        public String stationName;

        /**
         * Defaults to false; it is the same empty-entry marker as BDTemplateStoreInfo.isNull.
         */
        public boolean isNull = false;
    }
}
