/*
 * Holds a user's account profile: identity and contact strings, a message count, flags for linked
 * social and vendor accounts, four push-notification switches, and two modify times. It is filled
 * from JSON by Gson and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must stay in the same field order, because a Parcel is read back by position,
 * not by name. Booleans travel as single bytes, and any nonzero byte reads back as true.
 */
package com.evvitia.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserCenterFeeds implements Parcelable {

    /**
     * String fields start as "" and ints and booleans as 0 or false, so a freshly built object has
     * no nulls. A setter given null, or a parcel that carried null, replaces that default with
     * null.
     */
    private String description = "";
    private String email = "";
    private String face = "";
    private int message_count = 0;
    private String phone = "";
    private String address = "";
    private boolean twitter = false;
    private int user_id;
    private String username = "";
    private boolean qq = false;
    private boolean wechat = false;
    private boolean weibo = false;
    private boolean xiaomi = false;
    private boolean huawei = false;
    private String _alias = "";
    /**
     * The four push switches default to true, so they stay on unless the JSON or a setter turns
     * them off.
     */
    private boolean comments_push_switch = true;
    private boolean praises_push_switch = true;
    private boolean letter_push_switch = true;
    private boolean column_push_switch = true;
    private boolean support_column_init = false;
    /**
     * These two fields are matched to the snake_case JSON keys named in the annotation. The other
     * fields carry no annotation, so Gson matches them by their Java names by default.
     */
    @SerializedName("username_modify_time")
    private long userNameModifyTime = 0;
    @SerializedName("face_modify_time")
    private long faceModifyTime = 0;

    public boolean isXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(boolean xiaomi) {
        this.xiaomi = xiaomi;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isWeibo() {
        return weibo;
    }

    public void setWeibo(boolean weibo) {
        this.weibo = weibo;
    }

    public String get_alias() {
        return _alias;
    }

    public void set_alias(String _alias) {
        this._alias = _alias;
    }

    public boolean isComments_push_switch() {
        return comments_push_switch;
    }

    public void setComments_push_switch(boolean comments_push_switch) {
        this.comments_push_switch = comments_push_switch;
    }

    public boolean isPraises_push_switch() {
        return praises_push_switch;
    }

    public void setPraises_push_switch(boolean praises_push_switch) {
        this.praises_push_switch = praises_push_switch;
    }

    public boolean isLetter_push_switch() {
        return letter_push_switch;
    }

    public void setLetter_push_switch(boolean letter_push_switch) {
        this.letter_push_switch = letter_push_switch;
    }

    public boolean iscolumn_push_switch() {
        return column_push_switch;
    }

    public void setcolumn_push_switch(boolean column_push_switch) {
        this.column_push_switch = column_push_switch;
    }

    public boolean isSupport_column_init() {
        return support_column_init;
    }

    public void setSupport_column_init(boolean support_column_init) {
        this.support_column_init = support_column_init;
    }

    public long getUserNameModifyTime() {
        return userNameModifyTime;
    }

    public void setUserNameModifyTime(long userNameModifyTime) {
        this.userNameModifyTime = userNameModifyTime;
    }

    public long getFaceModifyTime() {
        return faceModifyTime;
    }

    public void setFaceModifyTime(long faceModifyTime) {
        this.faceModifyTime = faceModifyTime;
    }

    public boolean isHuawei() {
        return huawei;
    }

    public void setHuawei(boolean huawei) {
        this.huawei = huawei;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: description, email, face, message_count, phone, address, twitter,
        // user_id, username, the five account flags, _alias, the five switches, then the two
        // longs. A new field must go into the same slot in both this method and the Parcel
        // constructor.
        dest.writeString(this.description);
        dest.writeString(this.email);
        dest.writeString(this.face);
        dest.writeInt(this.message_count);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        // Writes true as 1 and false as 0, one byte each, because the flags are packed as bytes
        // rather than as a boolean type.
        dest.writeByte(this.twitter ? (byte) 1 : (byte) 0);
        dest.writeInt(this.user_id);
        dest.writeString(this.username);
        dest.writeByte(this.qq ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wechat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.weibo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.xiaomi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.huawei ? (byte) 1 : (byte) 0);
        dest.writeString(this._alias);
        dest.writeByte(this.comments_push_switch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.praises_push_switch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.letter_push_switch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.column_push_switch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.support_column_init ? (byte) 1 : (byte) 0);
        dest.writeLong(this.userNameModifyTime);
        dest.writeLong(this.faceModifyTime);
    }

    /**
     * Left empty so Gson and callers get the field defaults above: push switches on,
     * support_column_init off, user_id 0.
     */
    public UserCenterFeeds() {
    }

    /**
     * Reached through CREATOR. Reads must match writeToParcel one for one. If message_count were
     * read before face, for example, the int would be taken from string data, and every later
     * field would shift out of place.
     */
    protected UserCenterFeeds(Parcel in) {
        this.description = in.readString();
        this.email = in.readString();
        this.face = in.readString();
        this.message_count = in.readInt();
        this.phone = in.readString();
        this.address = in.readString();
        // Compares with 0 rather than 1, so any nonzero byte restores true.
        this.twitter = in.readByte() != 0;
        this.user_id = in.readInt();
        this.username = in.readString();
        this.qq = in.readByte() != 0;
        this.wechat = in.readByte() != 0;
        this.weibo = in.readByte() != 0;
        this.xiaomi = in.readByte() != 0;
        this.huawei = in.readByte() != 0;
        this._alias = in.readString();
        this.comments_push_switch = in.readByte() != 0;
        this.praises_push_switch = in.readByte() != 0;
        this.letter_push_switch = in.readByte() != 0;
        this.column_push_switch = in.readByte() != 0;
        this.support_column_init = in.readByte() != 0;
        this.userNameModifyTime = in.readLong();
        this.faceModifyTime = in.readLong();
    }

    /**
     * Android rebuilds the object from a parcel through this public static CREATOR field. newArray
     * returns an array of the requested size whose entries all start as null.
     */
    public static final Parcelable.Creator<UserCenterFeeds> CREATOR = new Parcelable.Creator<UserCenterFeeds>() {
        @Override
        public UserCenterFeeds createFromParcel(Parcel source) {
            return new UserCenterFeeds(source);
        }

        @Override
        public UserCenterFeeds[] newArray(int size) {
            return new UserCenterFeeds[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, including email, phone and address, in declaration order.
        return "UserCenterFeeds{" +
                "description='" + description + '\'' +
                ", email='" + email + '\'' +
                ", face='" + face + '\'' +
                ", message_count=" + message_count +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", twitter=" + twitter +
                ", user_id=" + user_id +
                ", username='" + username + '\'' +
                ", qq=" + qq +
                ", wechat=" + wechat +
                ", weibo=" + weibo +
                ", xiaomi=" + xiaomi +
                ", huawei=" + huawei +
                ", _alias='" + _alias + '\'' +
                ", comments_push_switch=" + comments_push_switch +
                ", praises_push_switch=" + praises_push_switch +
                ", letter_push_switch=" + letter_push_switch +
                ", column_push_switch=" + column_push_switch +
                ", support_column_init=" + support_column_init +
                ", userNameModifyTime=" + userNameModifyTime +
                ", faceModifyTime=" + faceModifyTime +
                '}';
    }
}
