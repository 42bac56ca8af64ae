/*
 * Request body naming a station and the (pickId, orderId) pairs to suspend; the list starts empty
 * so entries can be appended directly.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

import java.util.ArrayList;

/**
 * 挂起拣货单请求：门店 + 要挂起的（拣货单id，订单id）列表
 */
public class SuspendPickOrderRequest {
    public String stationId;
    public ArrayList<SuspendPickOrderDto> suspendOrderDtoList = new ArrayList<>();

    public static class SuspendPickOrderDto {
        public String pickId;
        public String orderId;

        /**
         * Stores both ids exactly as given, with no null or empty check.
         */
        public SuspendPickOrderDto(String pickId, String orderId) {
            this.pickId = pickId;
            this.orderId = orderId;
        }
    }
}
