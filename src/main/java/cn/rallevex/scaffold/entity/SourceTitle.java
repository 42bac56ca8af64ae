/*
 * Channel title record holding display colors, names and an icon. It can travel between components
 * by Java serialization or as an Android Parcel. Writing goes through writeToParcel, and reading
 * goes through CREATOR, which calls the Parcel constructor; both follow the same fixed field
 * order.
 */
package cn.rallevex.scaffold.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SourceTitle implements Serializable, Parcelable {
    public String title;
    public String backgroundColor;// 渠道主体背景色
    public String textColor;// 文字颜色
    public int channelId;// 渠道编号
    public String channelName;// 渠道名称
    public String channelAbbreviationName;//渠道简称
    public String icon;// 渠道图标

    public SourceTitle() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: title, backgroundColor,
     * textColor, channelId, channelName, channelAbbreviationName, icon. Any mismatch shifts every later
     * field.
     */
    protected SourceTitle(Parcel in) {
        title = in.readString();
        backgroundColor = in.readString();
        textColor = in.readString();
        channelId = in.readInt();
        channelName = in.readString();
        channelAbbreviationName = in.readString();
        icon = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays. The arrays newArray returns start with every slot null.
     */
    public static final Creator<SourceTitle> CREATOR = new Creator<SourceTitle>() {
        @Override
        public SourceTitle createFromParcel(Parcel in) {
            return new SourceTitle(in);
        }

        @Override
        public SourceTitle[] newArray(int size) {
            return new SourceTitle[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(backgroundColor);
        parcel.writeString(textColor);
        parcel.writeInt(channelId);
        parcel.writeString(channelName);
        parcel.writeString(channelAbbreviationName);
        parcel.writeString(icon);
    }
}
