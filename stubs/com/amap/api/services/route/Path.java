/* Stand-in for the AMap SDK (not the vendor's code): a route plan, the base of the walk, drive and bus
 * paths. */
package com.amap.api.services.route;

public class Path {
}
