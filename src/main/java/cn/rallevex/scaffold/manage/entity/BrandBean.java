/*
 * Paged brand response: result carries the paging numbers and the brand list, which starts empty
 * rather than null.
 */
package cn.rallevex.scaffold.manage.entity;

import android.text.Spannable;

import androidx.databinding.BaseObservable;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌类
 */
public class BrandBean extends BaseResult {
    public ResultBean result;

    public static class ResultBean extends BaseObservable {
        public long pageNo;
        public int pageSize;
        public long totalCount;
        public int maxPageSize;
        public List<Brand> resultList = new ArrayList<>();
    }

    public static class Brand {
        public String status;
        public long brandId;
        public String brandName;
        /**
         * spanText holds styled text for display and is kept separate from the plain brandName.
         */
        public Spannable spanText;
    }
}
