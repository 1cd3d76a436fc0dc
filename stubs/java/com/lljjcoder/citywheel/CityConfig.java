// Stand-in for the lljjcoder picker library: names the province/city/district the picker opens at.
package com.lljjcoder.citywheel;

public class CityConfig {
    private final String province, city, district;

    private CityConfig(Builder b) {
        province = b.province;
        city = b.city;
        district = b.district;
    }

    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }

    public static class Builder {
        private String province = "", city = "", district = "";

        public Builder province(String v) { province = v; return this; }
        public Builder city(String v) { city = v; return this; }
        public Builder district(String v) { district = v; return this; }
        public CityConfig build() { return new CityConfig(this); }
    }
}
