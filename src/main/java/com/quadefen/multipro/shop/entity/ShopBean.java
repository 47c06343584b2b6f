/*
 * Describes one store and carries it between Android components through Parcelable. writeToParcel
 * writes all seventeen fields in a fixed order, and the Parcel constructor reads them back in that
 * same order, which differs from the declaration order. The two sequences must stay aligned field
 * by field, or values land in the wrong fields. CREATOR is the factory the platform uses to
 * rebuild single instances and arrays. The remaining methods are plain accessors that return or
 * assign fields unchanged.
 */
package com.quadefen.multipro.shop.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopBean implements Parcelable{
    private String address;//  门店地址 门店详细地址
    private String createUserName;//  用户名 创建用户名字
    private long id;//  id 自增主键
    /**
     * Stored as a string, so the 1/0 flag must be compared as text.
     */
    private String isDelete;//  是否删除 是否删除,1是删除,0是未删除
    private double latitude;//  纬度
    private double longitude;//  经度
    private String name;//  门店名称
    private String no;//  编号 门店编号，用途：导入商品、库存等表格时可填此编号
    private long operateUserId;//  修改用户id 门店信息最后的修改用户id
    private String ownerPhone;//  联系电话 门店联系电话
    private long ownerUserId;//  店主用户id 店主用户id
    private String region;//  区名称
    private String regionCode;//  区编号
    private int status;//  状态 门店状态 1：正常门店，2：关闭门店
    private int type;//  类型 门店类型 1：直营门店，2：加盟门店
    private int version;//  版本号 门店信息的版本号
    /**
     * Kept as text rather than a number, exactly as received.
     */
    private String distance;//附近服务站距离

    /**
     * Reads in writeToParcel's order; longitude comes before latitude in both.
     */
    protected ShopBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        region = in.readString();
        regionCode = in.readString();
        address = in.readString();
        no = in.readString();
        type = in.readInt();
        status = in.readInt();
        isDelete = in.readString();
        operateUserId = in.readLong();
        version = in.readInt();
        ownerUserId = in.readLong();
        ownerPhone = in.readString();
        createUserName = in.readString();
        distance = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an empty array
     * of the requested size.
     */
    public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel in) {
            return new ShopBean(in);
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(region);
        dest.writeString(regionCode);
        dest.writeString(address);
        dest.writeString(no);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(isDelete);
        dest.writeLong(operateUserId);
        dest.writeInt(version);
        dest.writeLong(ownerUserId);
        dest.writeString(ownerPhone);
        dest.writeString(createUserName);
        dest.writeString(distance);
    }


    public String getAddress() {
        return address;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public long getId() {
        return id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public long getOperateUserId() {
        return operateUserId;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOperateUserId(long operateUserId) {
        this.operateUserId = operateUserId;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * distance is also the last value in the parcel.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
