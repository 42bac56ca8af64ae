/*
 * Carries one storage area's id, name, department string and its list of ReplenishmentProductInfo
 * items, and lets Android pass it between components as a Parcelable. The parcel constructor reads
 * the fields back in the same order that writeToParcel writes them.
 */
package cn.rallevex.stockmanager.replenishment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.stockmanager.entity.ReplenishmentProductInfo;

import java.util.List;

public class ReplenishmentProductCategoryDTO implements Parcelable {

    /**
     * 库区ID
     */
    public int storeArea;
    /**
     * 库区名称
     */
    public String storeAreaName;
    public String department;
    /**
     * 商品
     */
    public List<ReplenishmentProductInfo> productDTOList;

    /**
     * Reads an int, two strings and then the typed list. This order must match writeToParcel, or
     * every later field is misread. A list that was written as null comes back as null.
     */
    protected ReplenishmentProductCategoryDTO(Parcel in) {
        storeArea = in.readInt();
        storeAreaName = in.readString();
        department = in.readString();
        productDTOList = in.createTypedArrayList(ReplenishmentProductInfo.CREATOR);
    }

    public static final Creator<ReplenishmentProductCategoryDTO> CREATOR = new Creator<ReplenishmentProductCategoryDTO>() {
        @Override
        public ReplenishmentProductCategoryDTO createFromParcel(Parcel in) {
            return new ReplenishmentProductCategoryDTO(in);
        }

        @Override
        public ReplenishmentProductCategoryDTO[] newArray(int size) {
            return new ReplenishmentProductCategoryDTO[size];
        }
    };

    /**
     * Leaves every field at its default: zero for the id, and null for the strings and the list.
     */
    public ReplenishmentProductCategoryDTO() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storeArea);
        dest.writeString(storeAreaName);
        dest.writeString(department);
        dest.writeTypedList(productDTOList);
    }


}
