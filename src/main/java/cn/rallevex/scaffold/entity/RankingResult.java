/*
 * Response delivering one ranking record: the picker's name, a streak remark, the rank and the
 * count of consecutive first-place weeks.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class RankingResult extends BaseResult {


    public Ranking result;




    public static class  Ranking{




        public String userName;//拣货员名字

        public String remark;//几连冠

        public int rank;//排名

        public int type;//连续几周获得第一名（周粉）


    }
}
