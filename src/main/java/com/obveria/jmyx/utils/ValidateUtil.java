package com.obveria.jmyx.utils;

import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

/** Form checks; each failing check shows its own message and returns false. */
public class ValidateUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    private static boolean fail(TextView view, String message) {
        ToastUtil.Show(view.getContext(), message);
        return false;
    }

    /** fieldName is a field's name ("姓名") or a whole prompt ("请选择收货地址"). */
    public static boolean inNotNull(TextView view, String fieldName) {
        if (text(view).length() == 0) {
            return fail(view, fieldName.startsWith("请") || fieldName.endsWith("空") ? fieldName : fieldName + "不能为空");
        }
        return true;
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhoneNum(TextView view) {
        String phone = text(view);
        if (phone.length() == 0) {
            return fail(view, "请输入手机号");
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail(view, "手机号格式不正确");
        }
        return true;
    }

    /** An ID card number: 15 digits, or 17 digits and a matching check character. */
    public static boolean isId(TextView view) {
        String id = text(view).toUpperCase();
        if (id.length() == 0) {
            return fail(view, "请输入身份证号");
        }
        boolean valid = id.matches("\\d{15}");
        if (id.matches("\\d{17}[\\dX]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            valid = ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
        }
        return valid || fail(view, "身份证号格式不正确");
    }

    /** The entered code must equal the code the server sent. */
    public static boolean verify(TextView view, String code, String fieldName) {
        if (code == null || !code.equals(text(view))) {
            return fail(view, fieldName + "不正确");
        }
        return true;
    }
}
