/*
 * Two static helpers: a mainland mobile number check and a dp to pixel conversion.
 */
package cn.gov.teltevel;

import android.content.Context;

public class BaseUtil {

	/**
	 * 是否为大陆手机号码(11位,1开头)
	 */
	public static boolean isMobileNO(String mobiles) {
		// The number must be exactly 11 digits, starting with 1 and then 3 to 9. So "13800000001"
		// passes, while "1380000000" (10 digits) and "12345678901" fail. Null gives false.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
		// 1.5 is 4.5, plus 0.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
