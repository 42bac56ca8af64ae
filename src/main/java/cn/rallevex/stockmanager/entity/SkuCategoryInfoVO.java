/*
 * Holds a selectable category entry, parcelled as two strings and a flag byte and read back in the
 * same order through CREATOR.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuCategoryInfoVO implements Parcelable {
    /**
     * Objects made with the no-argument constructor start with "-1" here, and the Parcel
     * constructor replaces it with the written string.
     */
    public String category1 = "-1";
    public String categoryName1;
    public boolean isCheck = false;

    public SkuCategoryInfoVO() {

    }

    protected SkuCategoryInfoVO(Parcel in) {
        category1 = in.readString();
        categoryName1 = in.readString();
        // Any nonzero byte reads back as true. writeToParcel only ever writes 1 for true and 0 for
        // false.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<SkuCategoryInfoVO> CREATOR = new Creator<SkuCategoryInfoVO>() {
        @Override
        public SkuCategoryInfoVO createFromParcel(Parcel in) {
            return new SkuCategoryInfoVO(in);
        }

        @Override
        public SkuCategoryInfoVO[] newArray(int size) {
            return new SkuCategoryInfoVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category1);
        dest.writeString(categoryName1);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
