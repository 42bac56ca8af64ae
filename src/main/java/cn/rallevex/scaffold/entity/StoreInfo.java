/*
 * Store settings as flat public fields, mostly integer switches and modes, plus ids, names and the
 * channel list; pickMode, scanMode and stationId are boxed, so they may be null and unboxing them
 * then throws.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

/**
 * 门店信息（选中的门店保存在 key_store_info）
 */
public class StoreInfo {
    public ArrayList<ChannelInfoVO> channelList;
    public int cloudPrintType;
    public int combineUpWallType;
    public boolean easyModel;
    public String erpStationNo;
    public int mergePickSwitch;
    public boolean needCheck;
    public boolean newCombineFlag;
    public int oneKeyPickFinish;
    public int onlineAndOfflineSaleStatus;
    public boolean orderDispatchModel;
    public String orgCode;
    public int packageType;
    public String pickGoodsRepository;
    public Integer pickMode;
    public int scanBackPrice;
    public int scanCheck;
    public int scanGridArtificialSwitch;
    public Integer scanMode;
    public int setStopSellingReason;
    /**
     * An Integer here, but an int in SkuSaleStatusRequest and a string in
     * RecheckOrderFinishRequest, so convert it when building those.
     */
    public Integer stationId;
    public String stationName;
    public String stationNo;
    public int stationType;
    public int subChannelManagementPrice;
    public int ticketMark;
    public int type;
    public int warehouseType;
    public int workerType;
}
