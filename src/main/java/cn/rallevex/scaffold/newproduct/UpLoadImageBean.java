/*
 * Parcelable holder for an image address and an int flag, so it can travel in Intents or Bundles.
 */
package cn.rallevex.scaffold.newproduct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传/查看的图片：地址和来源标记
 */
public class UpLoadImageBean implements Parcelable {
    public String url;
    public int flag;

    public UpLoadImageBean() {
    }

    protected UpLoadImageBean(Parcel in) {
        // The read order must match writeToParcel, url first and then flag; swapping either side
        // corrupts both fields.
        url = in.readString();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    public static final Creator<UpLoadImageBean> CREATOR = new Creator<UpLoadImageBean>() {
        @Override
        public UpLoadImageBean createFromParcel(Parcel in) {
            return new UpLoadImageBean(in);
        }

        @Override
        public UpLoadImageBean[] newArray(int size) {
            return new UpLoadImageBean[size];
        }
    };
}
