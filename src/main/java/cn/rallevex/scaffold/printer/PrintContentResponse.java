package cn.rallevex.scaffold.printer;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 打印内容（订单小票、包裹、任务明细）：按顺序排列的打印行
 */
public class PrintContentResponse extends BaseResult {

    /**
     * Lines are printed in list order. When result is null both printer managers skip the content.
     */
    public List<PrintContent> result;

    public static class PrintContent {
        /** 0 文字，1 条码，2 二维码，3 分隔线，4 走纸 */
        public int type;
        public String content;
        /** 0 居左，1 居中，2 居右 */
        public int gravity;
        /** 0 小，1 中，2 大 */
        public int size;
        public boolean bold;
    }
}
