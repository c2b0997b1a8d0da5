/*
 * Checks ValidateUtil's form checks on EditText fields, reading the toast each failed check shows
 * through Robolectric's ShadowToast.
 */
package com.obveria.jmyx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {

    /**
     * The checks take a view, not a string, so each input is wrapped in a real EditText.
     */
    private EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void emptyFieldIsRefusedWithItsName() {
        // Whitespace-only text counts as empty; with 姓名 the toast appends 不能为空, while with 请选择收货地址
        // the toast is that text alone, so both message forms are pinned.
        assertFalse(ValidateUtil.inNotNull(field("  "), "姓名"));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateUtil.inNotNull(field(""), "请选择收货地址"));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(ValidateUtil.inNotNull(field("张三"), "姓名"));
    }

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        // Eleven digits starting with 1 pass; ten digits, or a leading 2, fail, and the toast of
        // the last failure is checked.
        assertTrue(ValidateUtil.isPhoneNum(field("13800138000")));
        assertFalse(ValidateUtil.isPhoneNum(field("1380013800")));
        assertFalse(ValidateUtil.isPhoneNum(field("23800138000")));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idNumberNeedsItsCheckCharacter() {
        // The 18th character is a check character over the first 17 and may be a lowercase x;
        // changing the final 9 to 8 must fail, as must a 10-character number.
        assertTrue(ValidateUtil.isId(field("11010519491231002x")));
        assertTrue(ValidateUtil.isId(field("440308199001011239")));
        assertFalse(ValidateUtil.isId(field("440308199001011238")));
        assertFalse(ValidateUtil.isId(field("4403081990")));
    }

    @Test
    public void codeMustEqualTheSentCode() {
        // The entered text is trimmed before comparing, and a null sent code is refused even when
        // the text would match.
        assertTrue(ValidateUtil.verify(field(" 4821 "), "4821", "验证码"));
        assertFalse(ValidateUtil.verify(field("4822"), "4821", "验证码"));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateUtil.verify(field("4821"), null, "验证码"));
    }
}
