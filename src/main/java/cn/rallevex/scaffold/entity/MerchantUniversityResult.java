/*
 * Response listing articles, each with an id, a hot-spot marker, a title, a layout style, an
 * image, a time, a summary, a jump mode, a link and two flags.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class MerchantUniversityResult extends BaseResult {

    public List<MerchantUniversity> result;

    public static class MerchantUniversity {
        public String nid;//图书文章的ID
        /**
         * rnum, sty and jump are boxed Integer and ir is a boxed Boolean, so they can be null when
         * absent and unboxing them unchecked can throw; cvideo is primitive and reads false
         * instead.
         */
        public Integer rnum;//热点的ID，0表示非热点，其他数字为热点ID
        public String title;//标题;
        public Integer sty;//显示类型，默认0，1:头图大、2:头图小、3:3图
        public String pic;//图片地址，如果有/则略过域名，没有则拼接图片域名
        public String time;//时间，例如：2017-07-25 17:25
        public String des;//摘要，空或者空字符串则不显示摘要
        public Integer jump;// 0，默认跳转webview、1跳转原生
        public String url;//跳转的地址
        public boolean cvideo;//是否是腾讯视频
        public Boolean ir;//是否要实名认证
    }
}
