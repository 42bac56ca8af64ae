package cn.rallevex.scaffold.manage.entity;

public class PriceToStockRequest {
}
