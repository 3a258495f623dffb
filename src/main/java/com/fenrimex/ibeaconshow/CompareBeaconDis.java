/*
 * Orders ServiceBeacon objects by ascending getDistance(), so a sort puts the smallest distance
 * first and treats equal distances as ties.
 */
package com.fenrimex.ibeaconshow;

import java.util.Comparator;

public class CompareBeaconDis implements Comparator<ServiceBeacon> {

	@Override
	public int compare(ServiceBeacon bean1, ServiceBeacon bean2) {
		int result=1;
		if(bean1.getDistance()>bean2.getDistance())
		{			
			result=1;
		}
		else if(bean1.getDistance()<bean2.getDistance()) {
			result=-1;
		}
		else {
			result=0;
		}
		return result;
	}

}
