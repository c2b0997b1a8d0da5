/*
 * Reads and writes named entries in the "base" preferences file. Each reader returns its default
 * when the key was never saved. BaseAction fills the version, download URL, update flag and phone
 * from the server config.
 */
package com.obveria.network.application;

import android.content.Context;

import com.obveria.network.utils.SharePreferenceUtil;

/** App-level state: splash settings, and the version, download, update flag and phone of the config. */
public class BaseSharePreference extends SharePreferenceUtil {

    public BaseSharePreference(Context context) {
        super(context, "base");
    }

    public String readIsShowWelcome() {
        return read("IsShowWelcome", "1");
    }

    public String readWelcomeType() {
        return read("WelcomeType", "0");
    }

    public long readWelcomeBeginTime() {
        return read("WelcomeBeginTime", 0L);
    }

    public long readWelcomeEndTime() {
        return read("WelcomeEndTime", 0L);
    }

    public String readWelcomePath() {
        return read("WelcomePath", "drawable://2131427528");
    }

    public void saveWelcomePath(String path) {
        save("WelcomePath", path);
    }

    public String readSkipUrl() {
        // With no saved value the skip URL is null, not an empty string.
        return read("SkipUrl", null);
    }

    public String readPhone() {
        return read("Phone", "");
    }

    public void savePhone(String phone) {
        save("Phone", phone);
    }

    public String readChooseCity() {
        // readChooseCity and saveCity share the key "City".
        return read("City", "");
    }

    public void saveCity(String city) {
        save("City", city);
    }

    public String readUrl() {
        return read("Url", "");
    }

    public void saveUrl(String url) {
        save("Url", url);
    }

    public String readUPDATE() {
        return read("UPDATE", "0");
    }

    public void saveUPDATE(String update) {
        save("UPDATE", update);
    }

    public String readVersion() {
        // Version and update flag read "0" until a config has been loaded.
        return read("Version", "0");
    }

    public void saveVersion(String version) {
        save("Version", version);
    }
}
