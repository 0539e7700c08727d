/*
 * Sorts trace records by recorded time, newest first, parsing each time with the pattern
 * yyyy-MM-dd HH:mm:ss.
 */
package com.lantazo;

import com.lantazo.adapter.TraceListBean;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class SortDateHelper {

    public static class DateComparator implements Comparator<TraceListBean> {
        /**
         * 按记录时间从新到旧排序
         */
        @Override
        public int compare(TraceListBean record1, TraceListBean record2) {
            Date date1 = parseTime(record1.getRecordTime());
            Date date2 = parseTime(record2.getRecordTime());
            if (date1 != null && date2 != null) {
                // Newest first. A time that fails to parse sorts after every valid one.
                return date2.compareTo(date1);
            }
            // Reached when at least one time is missing; Boolean.compare puts false before true,
            // so two unparsable times compare equal.
            return Boolean.compare(date1 == null, date2 == null);
        }


    }

    public static Date parseTime(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A null or malformed string throws here, and the catch turns it into null, which the
            // comparator sorts last.
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }
}
