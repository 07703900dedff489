package org.solvelin.mobile.extension.base.layer.raster;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats values for the screens.
 */
public class Utils {

	/**
	 * The date and time to the minute, e.g. "2009-03-26 17:05".
	 */
	public static String dateToString(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
	}

	/**
	 * The number with dec decimals and a point, e.g. (2.5, 2) gives "2.50".
	 */
	public static String getFormattedDouble(double d, int dec) {
		StringBuffer pattern = new StringBuffer("0");
		for (int i = 0; i < dec; i++)
			pattern.append(i == 0 ? ".0" : "0");
		return new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US)).format(d);
	}

	/**
	 * The same, with the thousands grouped when grouping is set, e.g. (1234.5, 1, true) gives
	 * "1,234.5".
	 */
	public static String getFormattedDouble(double d, int dec, boolean grouping) {
		DecimalFormat f = new DecimalFormat(grouping ? "#,##0" : "0", new DecimalFormatSymbols(Locale.US));
		f.setMinimumFractionDigits(dec);
		f.setMaximumFractionDigits(dec);
		return f.format(d);
	}
}
