/*
 * Parcelable order request holding a station id, an int splitOrder value and a list of SKU id and
 * quantity pairs. The outer class writes its list with writeTypedList, so the nested
 * BHGuideProductSkuQty needs its own CREATOR for createTypedArrayList to rebuild each item.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.scaffold.common.CommonUtils;

import java.util.List;

public class CreateGuideProductOrderRequest implements Parcelable {
    /**
     * The initializer runs in both constructors, so the selected store is read and dereferenced
     * even when rebuilding from a Parcel, where the parcelled id then replaces it. A selected
     * store must therefore exist whenever an instance is made.
     */
    public long stationId = CommonUtils.getSelectedStoreInfo().stationId;
    public int splitOrder;
    public List<BHGuideProductSkuQty> productList;

    public CreateGuideProductOrderRequest() {
    }

    protected CreateGuideProductOrderRequest(Parcel in) {
        stationId = in.readLong();
        splitOrder = in.readInt();
        // Order matches writeToParcel: station id, then splitOrder, then the list. A list written
        // as null comes back as null.
        productList = in.createTypedArrayList(BHGuideProductSkuQty.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(stationId);
        dest.writeInt(splitOrder);
        dest.writeTypedList(productList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateGuideProductOrderRequest> CREATOR = new Creator<CreateGuideProductOrderRequest>() {
        @Override
        public CreateGuideProductOrderRequest createFromParcel(Parcel in) {
            return new CreateGuideProductOrderRequest(in);
        }

        @Override
        public CreateGuideProductOrderRequest[] newArray(int size) {
            return new CreateGuideProductOrderRequest[size];
        }
    };

    public static class BHGuideProductSkuQty implements Parcelable {
        public long skuId;
        public int dueInQty;

        public BHGuideProductSkuQty() {
        }

        /**
         * Reads skuId and then dueInQty, the same order that writeToParcel uses.
         */
        protected BHGuideProductSkuQty(Parcel in) {
            skuId = in.readLong();
            dueInQty = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(skuId);
            dest.writeInt(dueInQty);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BHGuideProductSkuQty> CREATOR = new Creator<BHGuideProductSkuQty>() {
            @Override
            public BHGuideProductSkuQty createFromParcel(Parcel in) {
                return new BHGuideProductSkuQty(in);
            }

            @Override
            public BHGuideProductSkuQty[] newArray(int size) {
                return new BHGuideProductSkuQty[size];
            }
        };
    }

}
