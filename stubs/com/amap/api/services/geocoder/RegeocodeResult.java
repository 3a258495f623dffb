/* Stand-in for the AMap SDK (not the vendor's code): answer of a reverse-geocode request, the type
 * of GeocodeSearch's listener method; this stand-in makes no reverse-geocode request. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
