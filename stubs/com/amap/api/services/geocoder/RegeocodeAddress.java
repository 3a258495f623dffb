/* Stand-in for the AMap SDK (not the vendor's code): the address of a point (from the nearest listed
 * place within 100 km; empty fields farther away). */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress, province, city, cityCode, district, adCode;

    RegeocodeAddress(String formatAddress, String province, String city, String cityCode, String district,
            String adCode) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adCode = adCode;
    }

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getAdCode() { return adCode; }
}
