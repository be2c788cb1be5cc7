package com.evnorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.widget.EditText;

import com.evnorix.education.LoginActivity;
import com.evnorix.education.R;
import com.evnorix.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Starts the app as Android does, with Robolectric as its host: the launcher activity of the
 * manifest, then every screen the app's own code opens, each printed with the texts it shows.
 * What the app stored (a signed-in user among it) is kept in target/app-start.json for the next
 * run. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dapp.signin=<phone> a run that ends on the login screen signs in there with that phone
 * number and an SMS code (-Dapp.code), as a user would.
 */
public class AppStart extends AppTest {
    private static final File STATE = new File(System.getProperty("app.state", "target/app-start.json"));
    private static final String[] FILES = {"default", PreferencesUtils.PREFERENCE_NAME};

    @Test
    public void run() throws Exception {
        restore();
        System.out.println("server stand-in: " + server.url());
        Activity last = follow(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        String phone = System.getProperty("app.signin");
        if (last instanceof LoginActivity && phone != null) {
            // the user signs in with the phone number and the code the SMS brought
            ((EditText) last.findViewById(R.id.et_name)).setText(phone);
            ((EditText) last.findViewById(R.id.et_pwd)).setText(System.getProperty("app.code", "2468"));
            System.out.println("signing in as " + phone);
            last.findViewById(R.id.bt_login).performClick();
            follow(null);
        }
        save();
    }

    /** Starts the intent's screen and each screen the app opens after it; returns the last one. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        long quiet = 0;
        while (intent != null || quiet < 8000) {
            if (intent != null) {
                activity = start(intent);
                pass(300);
                System.out.println("screen: " + activity.getClass().getSimpleName() + "  " + visibleTexts(activity));
                quiet = 0;
            }
            pass(500);
            quiet += 500;
            intent = nextStarted();
        }
        return activity;
    }

    private static SharedPreferences prefs(String name) {
        return "default".equals(name) ? PreferenceManager.getDefaultSharedPreferences(app())
                : app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void restore() throws Exception {
        if (!STATE.exists()) return;
        Map<String, Map<String, Object>> state = new Gson().fromJson(
                new String(Files.readAllBytes(STATE.toPath()), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
        for (String name : FILES) {
            SharedPreferences.Editor editor = prefs(name).edit();
            Map<String, Object> values = state.get(name);
            if (values == null) continue;
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() instanceof Double) editor.putInt(e.getKey(), ((Double) e.getValue()).intValue());
                else if (e.getValue() instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) e.getValue());
                else editor.putString(e.getKey(), String.valueOf(e.getValue()));
            }
            editor.commit();
        }
    }

    private static void save() throws Exception {
        Map<String, Object> state = new java.util.LinkedHashMap<>();
        for (String name : FILES) state.put(name, prefs(name).getAll());
        Files.write(STATE.toPath(), new Gson().toJson(state).getBytes(StandardCharsets.UTF_8));
    }
}
