/* Stand-in for the AMap SDK (not the vendor's code): a geocode request: an address text and the
 * city to look in (name, city code or adcode; empty or unknown means everywhere). */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() { return locationName; }
    public String getCity() { return city; }
}
