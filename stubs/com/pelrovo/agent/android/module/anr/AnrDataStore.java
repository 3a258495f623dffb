/* Stand-in for the PelroVo agent's ANR store (not the vendor's code): keeps reports in memory. */
package com.pelrovo.agent.android.module.anr;

import java.util.ArrayList;
import java.util.List;

public class AnrDataStore {

    private final List<AnrBean> dataList = new ArrayList<AnrBean>();

    public AnrDataStore() {
    }

    public synchronized void add(AnrBean bean) {
        if (bean != null) {
            dataList.add(bean);
        }
    }

    /** A snapshot copy of the stored reports. */
    public synchronized List<AnrBean> getDataList() {
        return new ArrayList<AnrBean>(dataList);
    }

    public synchronized void clear() {
        dataList.clear();
    }
}
