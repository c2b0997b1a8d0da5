// Stand-in for trinea android-common MathUtils: exact decimal arithmetic through BigDecimal.
package cn.trinea.android.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    public static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double sub(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double mul(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double mul(double a, double b, int scale) {
        return round(mul(a, b), scale);
    }

    public static double div(double a, double b, int scale) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The number in the text with exactly two decimals ("3.5" gives "3.50"); other text as it is. */
    public static String round2(String v) {
        try {
            return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return v;
        }
    }
}
