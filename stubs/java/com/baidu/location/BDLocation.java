// Stand-in for the Baidu location SDK: one fix (position, type, address).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude, longitude;
    private final int locType;
    private final String coorType, province, city, district, street;

    BDLocation(double latitude, double longitude, int locType, String coorType, String province, String city, String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.coorType = coorType;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public int getLocType() { return locType; }
    public String getCoorType() { return coorType; }
    /**
     * getRadius and getDirection always answer 30 and 0 in this stub, unlike the Baidu SDK, which
     * reports each fix's own accuracy radius and direction.
     */
    public float getRadius() { return 30f; }
    public float getDirection() { return 0f; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddrStr() { return province + city + district + street; }
}
