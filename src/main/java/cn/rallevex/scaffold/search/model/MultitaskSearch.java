package cn.rallevex.scaffold.search.model;

import java.util.ArrayList;

public class MultitaskSearch {
    public Object pageInfo;
    public ArrayList<MultitaskSearch.ResultListBean> resultList;

    public static class ResultListBean {
    }
}
