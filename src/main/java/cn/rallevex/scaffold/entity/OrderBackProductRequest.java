/*
 * Plain request body listing OrderBackEntity orders under one packageId.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
public class OrderBackProductRequest {
    public List<OrderBackEntity> backProductList;
    public String packageId;
}
