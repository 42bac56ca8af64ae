/*
 * Response holding one MultitaskPickDone per pick task, each with a code and message; result is
 * not initialised here, so it stays null unless filled.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

/**
 * 批量完成拣货任务的结果：每个任务一条，code 为 1 的任务可以重试
 */
public class MultitaskPickDoneResult extends BaseResult {
    public ArrayList<MultitaskPickDone> result;

    public static class MultitaskPickDone {
        public String pickTaskId;
        public int code;
        public String msg;
    }
}
