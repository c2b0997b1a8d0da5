/*
 * Typed getters and setters over the preferences file named user, with each pair sharing one
 * string key; a read returns its default while nothing is stored under that key. Values are
 * strings, booleans or ints, as passed to the inherited read and save, and the key string must
 * match exactly within each pair.
 */
package com.obveria.jmyx.app;

import android.content.Context;

import com.obveria.network.utils.SharePreferenceUtil;

/** The user's stored state: session, profile, money, city, chosen address and cart freight. */
public class UserPF extends SharePreferenceUtil {

    public UserPF(Context context) {
        // Every instance uses the same file, named user.
        super(context, "user");
    }

    public String readUserId() {
        // The default is "0" rather than empty, so a caller that builds a URL from it, such as the
        // invite QR screen, gets /0 before any id is saved.
        return read("UserId", "0");
    }

    public void saveUserId(String value) {
        save("UserId", value);
    }

    public String readSessionKey() {
        return read("SessionKey", "");
    }

    public void saveSessionKey(String value) {
        save("SessionKey", value);
    }

    public String readUserName() {
        return read("UserName", "");
    }

    public void saveUserName(String value) {
        save("UserName", value);
    }

    public String readPassWord() {
        return read("PassWord", "");
    }

    public void savePassWord(String value) {
        save("PassWord", value);
    }

    public String readCode() {
        return read("Code", "");
    }

    public void saveCode(String value) {
        save("Code", value);
    }

    public String readUserNickName() {
        return read("UserNickName", "");
    }

    public void saveUserNickName(String value) {
        save("UserNickName", value);
    }

    public String readUserImg() {
        return read("UserImg", "");
    }

    public void saveUserImg(String value) {
        save("UserImg", value);
    }

    public String readUserSex() {
        return read("UserSex", "");
    }

    public void saveUserSex(String value) {
        save("UserSex", value);
    }

    public String readBirthday() {
        return read("Birthday", "");
    }

    public void saveBirthday(String value) {
        save("Birthday", value);
    }

    public String readMeAddress() {
        return read("MeAddress", "");
    }

    public void saveMeAddress(String value) {
        save("MeAddress", value);
    }

    public String readTell() {
        return read("Tell", "");
    }

    public void saveTell(String value) {
        save("Tell", value);
    }

    public String readBalance() {
        // Money and point values are kept as text defaulting to "0", so they still parse as
        // numbers when nothing was saved.
        return read("Balance", "0");
    }

    public void saveBalance(String value) {
        save("Balance", value);
    }

    public String readUserPayPoint() {
        return read("UserPayPoint", "0");
    }

    public void saveUserPayPoint(String value) {
        save("UserPayPoint", value);
    }

    public String readPointMProportion() {
        return read("PointMProportion", "0");
    }

    public void savePointMProportion(String value) {
        save("PointMProportion", value);
    }

    public String readmember() {
        return read("member", "0");
    }

    public void savemember(String value) {
        save("member", value);
    }

    public String readmember_end_time() {
        // Unlike the member value, which defaults to "0", the end time defaults to empty.
        return read("member_end_time", "");
    }

    public void savemember_end_time(String value) {
        save("member_end_time", value);
    }

    public String readZhClass() {
        return read("ZhClass", "");
    }

    public void saveZhClass(String value) {
        save("ZhClass", value);
    }

    public String readCity_id() {
        // The city id and city name defaults form a pair, so a user who never picked a city still
        // gets a matching id and name.
        return read("City_id", "5802");
    }

    public void saveCity_id(String value) {
        save("City_id", value);
    }

    public String readCityName() {
        return read("CityName", "绥化市");
    }

    public void saveCityName(String value) {
        save("CityName", value);
    }

    public String readAddressId() {
        return read("AddressId", "");
    }

    public void saveAddressId(String value) {
        save("AddressId", value);
    }

    public String readAddressName() {
        return read("AddressName", "");
    }

    public void saveAddressName(String value) {
        save("AddressName", value);
    }

    public String readAddressPhone() {
        return read("AddressPhone", "");
    }

    public void saveAddressPhone(String value) {
        save("AddressPhone", value);
    }

    public String readAddressSel() {
        return read("AddressSel", "");
    }

    public void saveAddressSel(String value) {
        save("AddressSel", value);
    }

    public String read_id() {
        // The key is the literal _id, an entry separate from UserId.
        return read("_id", "");
    }

    public void save_id(String value) {
        save("_id", value);
    }

    public boolean readIsLogin() {
        // Boolean flags default to false, so a fresh install reads as logged out, with no
        // remembered password and no stored consent.
        return read("IsLogin", false);
    }

    public void saveIsLogin(boolean value) {
        save("IsLogin", value);
    }

    public boolean readRememberPwd() {
        return read("RememberPwd", false);
    }

    public void saveRememberPwd(boolean value) {
        save("RememberPwd", value);
    }

    public boolean readIsCity() {
        return read("IsCity", false);
    }

    public void saveIsCity(boolean value) {
        save("IsCity", value);
    }

    public boolean readYinSi() {
        // PreferredApplication starts push at launch only while this reads true.
        return read("YinSi", false);
    }

    public void saveYinSi(boolean value) {
        save("YinSi", value);
    }

    /** Read under a lower-case p, saved under a capital P: one stored value. */
    public String readPointpProportion() {
        return read("PointPProportion", "0");
    }

    public void savePointPProportion(String value) {
        save("PointPProportion", value);
    }

    public boolean ReadIsDefaultAddress() {
        return read("IsDefaultAddress", false);
    }

    public String read_yunfei() {
        return read("yunfei", "0");
    }

    /**
     * The double is stored in its Java string form, so 5.0 becomes "5.0" and 12.5 stays "12.5",
     * and read_yunfei returns it as a string.
     */
    public void save_yunfei(double value) {
        save("yunfei", String.valueOf(value));
    }

    public String read_free_yunfei() {
        return read("free_yunfei", "0");
    }

    /**
     * Uses the same string conversion as save_yunfei and is read back by read_free_yunfei with the
     * default "0".
     */
    public void save_free_yunfei(double value) {
        save("free_yunfei", String.valueOf(value));
    }

    public void save_position(int value) {
        // Stored as an int, unlike the string and boolean keys above.
        save("position", value);
    }

    public void save_zhekou(String value) {
        save("zhekou", value);
    }

    public int readAppVersion() {
        // An int with the default 0, so nothing stored reads as version 0.
        return read("AppVersion", 0);
    }

    public void saveAppVersion(int value) {
        save("AppVersion", value);
    }
}
