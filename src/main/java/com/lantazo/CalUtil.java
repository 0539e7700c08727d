/*
 * Picks a point between two map coordinates on a two-decimal grid. Both points are rounded up to
 * two decimals, and the smaller latitude and longitude form a base corner. A weighted half of the
 * gap on each axis is then added to that corner. The private multiply and div helpers keep every
 * intermediate step at two decimals, rounded away from zero.
 */
package com.lantazo;

import com.baidu.mapapi.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalUtil {

	public static LatLng calArcCenter(LatLng l1, LatLng l2) {
		double l1ScaleLa = new BigDecimal(l1.latitude).setScale(2,
				RoundingMode.UP).doubleValue();
		double l1ScaleLo = new BigDecimal(l1.longitude).setScale(2,
				RoundingMode.UP).doubleValue();
		double l2ScaleLa = new BigDecimal(l2.latitude).setScale(2,
				RoundingMode.UP).doubleValue();
		double l2ScaleLo = new BigDecimal(l2.longitude).setScale(2,
				RoundingMode.UP).doubleValue();
		double tempLat = new BigDecimal(l1ScaleLa).min(
				new BigDecimal(l2ScaleLa)).doubleValue();
		double tempLon = new BigDecimal(l1ScaleLo).min(
				new BigDecimal(l2ScaleLo)).doubleValue();
		double laRate = 0;
		double loRate = 0;
		// The weights mirror each other: latitude takes 0.3 of the gap when l1 is at or above l2,
		// while longitude takes 0.7 when l1 is at or above l2.
		if (l1ScaleLa >= l2ScaleLa) {
			laRate = 0.3;
		} else {
			laRate = 0.7;
		}
		if (l1ScaleLo >= l2ScaleLo) {
			loRate = 0.7;
		} else {
			loRate = 0.3;
		}
		// Example: l1 (30.00, 120.00) and l2 (31.00, 121.00) give rates 0.7 and 0.3, so dLat is
		// 0.35, dLon is 0.15 and the result is (30.35, 120.15).
		double dLat = div(multiply(Math.abs(l1ScaleLa - l2ScaleLa), laRate), 2);
		double dLon = div(multiply(Math.abs(l1ScaleLo - l2ScaleLo), loRate), 2);
		double lat = (new BigDecimal(dLat)).doubleValue() + tempLat;
		double lon = (new BigDecimal(dLon)).doubleValue() + tempLon;
		return new LatLng(lat, lon);
	}

	/**
	 * 提供乘法运算，结果保留两位小数并向上舍入。
	 * 
	 * @param v1 被乘数
	 * @param v2 乘数
	 * @return 两个参数的积
	 */
	private static double multiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).setScale(2, RoundingMode.UP).doubleValue();
	}

	/**
	 * 提供除法运算，结果保留两位小数并向上舍入。
	 * 
	 * @param v1 被除数
	 * @param v2 除数
	 * @return 两个参数的商
	 */
	private static double div(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, 2, RoundingMode.UP).doubleValue();
	}
}
