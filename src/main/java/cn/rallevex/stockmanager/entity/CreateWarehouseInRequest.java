/*
 * Request body pairing a station id, held as a string, with a list of ProductMessageVO entries.
 */
package cn.rallevex.stockmanager.entity;

import cn.rallevex.stockmanager.news.ProductMessageVO;

import java.util.List;

public class CreateWarehouseInRequest {
    public String stationId;
    public List<ProductMessageVO> productDTOList;
}
