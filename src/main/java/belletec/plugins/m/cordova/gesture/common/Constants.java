/*
 * Integer codes for the three states a gesture point can be in: normal, selected or wrong.
 */
package belletec.plugins.m.cordova.gesture.common;

public class Constants {
	public final static int POINT_STATE_NORMAL = 0;
	public final static int POINT_STATE_SELECTED = 1;
	public final static int POINT_STATE_WRONG = 2;
}
