package cn.rallevex.scaffold.pickmode6.model;

public class TaskOrderInfoDto {


    public static class OrderInfoDesc {
    }

    public static class SeqNoDesc {
    }
}
