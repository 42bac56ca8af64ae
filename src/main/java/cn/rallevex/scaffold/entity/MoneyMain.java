/*
 * Serializable payload that groups a user profile, reward tasks, recommended goods, ranking rows,
 * spread progress, treasure stages, activities and side banners. Most of these are held in nested
 * static classes, and the activities reuse ChooseActivityResult.ChooseActivity. Only goods has an
 * initialiser; every other list starts null, so readers must check before iterating.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoneyMain implements Serializable {

    public String mainTitle;
    public String secondTitle;
    public UserInfo userInfo;

    // 显示任务相关
    public List<RewardTask> rewardTasks;

    /**
     * Initialised here, so goods is an empty list rather than null when nothing fills it; the
     * other lists need null checks.
     */
    public List<RecommendGoods> goods = new ArrayList<>();
    public int lastWeekOrderCount;
    /**
     * Plain int amounts, so absent values read as 0.
     */
    public int lastWeekHighestRewardMoney;

    public String buttonTitle;

    // rank 相关
    public int rankType;
    public String remark;
    public ArrayList<InviteInfoDetail> rankList;

    // rank spread process 相关
    public ArrayList<SpeadProcess> spreadProcesses ;
    /**
     * This top-level spreadType sits beside UserInfo.spreadType; both are plain ints that default
     * to 0, which is neither documented tab style, 1 or 2.
     */
    public int spreadType;
    public String activityRewardRemark;


    // treasure 相关
    public ArrayList<TreasureInfo> treasureInfo;


    public boolean hasActivity;
    public int tutorialId;
    public String tutorialRemark;
    /**
     * Reuses the Serializable ChooseActivity both for this list and for the single activity in
     * activityInfo.
     */
    public ArrayList<ChooseActivityResult.ChooseActivity> listActivity;
    public int expectIncome;// 预计收益
    public ChooseActivityResult.ChooseActivity activityInfo;
    /**
     * Raw progress pair with no checks here: for example, 3 finished against 5 needed leaves 2
     * orders for the week.
     */
    public int currentWeekHadFinishOrderCount;
    public int currentWeekNeedOrderCount;
    public List<BannerInfo> banners; // 侧边轮播图数据

    /**
     * User profile with store, organisation and department; department uses the same 1 and 2 codes
     * as DepartMent.department.
     */
    public static class UserInfo {
        public String userName;
        public String userId;
        public String url;
        public String stationName; // 门店名称
        public String stationNo;    // 门店号
        public String orgCode;    //组织code
        public int department;    // 1 前台  2 后台
        public String departmentDes;
        public int spreadType; // 展示的tab样式 1:客服模式 ; 2:营销模式
    }

    /**
     * One reward task; progress is finishOrderCount against orderCountLimit, both raw counts with
     * no bounds enforced here.
     */
    public static class RewardTask {
        public String taskTitle;
        public String taskName;
        public int finishOrderCount;    // 当前完成的订单数
        public int orderCountLimit; // 当前任务订单限制
        public int extendReward;    // 当前是否有任务拓展
        public int taskType;//1:返现和返点，2:冲动,3:紧急，4：完善资料，5：遗失物品
        /* 0:未完成（法定工作日的当天 白天） 1:已经完成     -1:未完成 （法定工作日的晚上） */
        public int taskStatus; // 任务完成状态
        public String extendInfo;
    }

    /**
     * Prices are preformatted strings in yuan, so they are shown as given and must be parsed
     * before any arithmetic; rankScore is the only numeric field.
     */
    public static class RecommendGoods {
        public String skuName;//商品名称
        public String skuImage;//商品图片
        public String skuId;//商品ID,
        public String realPrice;//京东价(格式化元)
        public String promotionAmount;//划线价(格式化元)"2.0"
        public String promotionPrice;//到家价(格式化元)
        public String monthSaleCount;//月销量
        public double rankScore;//排序得分
    }

    /**
     * Ranking row; totalMoney is a long with no unit stated in this class.
     */
    public static class InviteInfoDetail {
        public String userId;
        public String userName;
        public long totalMoney;
    }


    // rank 相关
    public static class SpeadProcess{
        /**
         * One progress step: its position index and the order count tied to that step.
         */
        public int index;
        public int orderCount ;
    }

    // treasure相关
    public static class TreasureInfo {
        public int treasureId;// 当前的第几关
        public String treasureImageUrl; // 宝藏的地址
        public String treasureTitle; // 宝藏标题
    }

    /**
     * Banner entry; rank is a plain int, and no ordering is applied to the banners list here.
     */
    public static class BannerInfo {
        public int jumpType;    // 0:web; 1:native
        public String imageUrl; // 侧边栏轮播图的地址
        public String settleInfo;
        public int rank;
    }
}
