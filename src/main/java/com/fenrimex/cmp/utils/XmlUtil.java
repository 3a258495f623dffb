/*
 * Declares an empty utility class that holds no fields or methods.
 */
package com.fenrimex.cmp.utils;

public class XmlUtil {

}
