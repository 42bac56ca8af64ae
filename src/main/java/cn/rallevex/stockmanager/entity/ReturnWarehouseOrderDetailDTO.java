/*
 * Holds the details of one return-to-warehouse order, with two nested types for its category
 * groups and product lines. The outer object is Parcelable: the Parcel constructor reads the
 * scalar and string fields in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor. The nested category and product types are non-static inner
 * classes, so each instance is tied to an enclosing ReturnWarehouseOrderDetailDTO.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReturnWarehouseOrderDetailDTO implements Parcelable {


    public long id;
    public String department;
    public String createName;
    public String createPin;
    public String createTime;
    public int remindCancelTime;
    public int status;
    public String statusName;
    public int confirmSkuKindTotal;
    public int confirmSkuQuantityTotal;
    /**
     * Each ReturnProductCategoryDTO groups its ReturnWarehouseProductDTO lines under one
     * department name.
     */
    public List<ReturnProductCategoryDTO> returnProductCategoryDTOList;

    public ReturnWarehouseOrderDetailDTO() {
    }

    /**
     * The sequence is long, four strings, two ints, a string, then two ints; writeToParcel uses
     * the same sequence.
     */
    protected ReturnWarehouseOrderDetailDTO(Parcel in) {
        id = in.readLong();
        department = in.readString();
        createName = in.readString();
        createPin = in.readString();
        createTime = in.readString();
        remindCancelTime = in.readInt();
        status = in.readInt();
        statusName = in.readString();
        confirmSkuKindTotal = in.readInt();
        confirmSkuQuantityTotal = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(department);
        dest.writeString(createName);
        dest.writeString(createPin);
        dest.writeString(createTime);
        dest.writeInt(remindCancelTime);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeInt(confirmSkuKindTotal);
        dest.writeInt(confirmSkuQuantityTotal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild order details from a Parcel and to size arrays of them.
     */
    public static final Creator<ReturnWarehouseOrderDetailDTO> CREATOR = new Creator<ReturnWarehouseOrderDetailDTO>() {
        @Override
        public ReturnWarehouseOrderDetailDTO createFromParcel(Parcel in) {
            return new ReturnWarehouseOrderDetailDTO(in);
        }

        @Override
        public ReturnWarehouseOrderDetailDTO[] newArray(int size) {
            return new ReturnWarehouseOrderDetailDTO[size];
        }
    };

    /**
     * One returned product line. Here the stock quantity is a String while the return quantity is
     * an int, and flagStatus comes with a display name in flagName.
     */
    public class ReturnWarehouseProductDTO{
        public long skuId;
        public int skuLevel;
        public String storeStockQuantity;//在库库存
        public String skuName;
        public String upc;
        public int returnQty;
        /**
         * Starts at -1 whenever a line is constructed, so it is distinct from any return quantity
         * of zero or more.
         */
        public int returnQtyClone=-1;
        public String cellCode;
        public String imgUrl;
        public int flagStatus;//货品标记
        public String flagName;
    }

    /**
     * Groups product lines under a department name; being non-static, it needs an enclosing detail
     * object to be created.
     */
    public class ReturnProductCategoryDTO{
        public String department;//品类名称
        public List<ReturnWarehouseProductDTO> productDTOList;
    }

}
