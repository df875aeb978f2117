package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

abstract class AboutDialog {

    /**
     * Hashes the ISO-8859-1 bytes of input with SHA-256 and turns the 32-byte digest into text
     * with Strings.toHex. If SHA-256 is not available, the stack trace is printed and an empty
     * string is returned instead of a digest.
     */
    static String sha256Hex(String input)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(input.getBytes(StandardCharsets.ISO_8859_1), 0, input.length());

            byte[] byteData = md.digest();

            // convert the bytes to hex format
            return Strings.toHex(byteData);
        }
        catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    static void showAbout(Activity activity) {
        // The view is built only when pushView returns true. dismissAbout is handed over as the
        // dismiss callback.
        if (ActivityHelper.pushView(activity, R.id.about_view, 55, 0, 10, true, () -> dismissAbout(activity))) {
            ViewGroup fullroot = activity.findViewById(R.id.fullroot);

            ViewGroup inflatedView = (ViewGroup) Main.inflater.inflate(R.layout.aboutview, fullroot);
            ViewGroup aboutview = inflatedView.findViewById(R.id.about_view);

            SimpleDateFormat formaty = new SimpleDateFormat("yyyy", Locale.getDefault());
            String yyyy = formaty.format(new Date());

            // X* becomes the fixed version 5.0.5.0. The blank lines after the version and after
            // the description keep vstr0, vstr1 and vstr2 as separate paragraphs.
            String vstr0 = Strings.getString2(R.string.versionX);
            vstr0 = vstr0.replace("X*", "5.0.5.0");
            vstr0 += "\n\n";
            vstr0 += Strings.getString2(R.string.ptapp_description);
            vstr0 += "\n\n";

            String vstr1 = "";
            if (GameState.userId != 0) {
                String s = verificationCode();
                String t = Strings.getString2(R.string.verification_code);
                vstr1 = t.replace("X*", s) + "\n\n";
            }

            String vstr2 = Strings.getString2(R.string.copyrightYYYY);
            vstr2 = vstr2.replace("YYYY", yyyy);

            TextView aboutView = aboutview.findViewById(R.id.about_body_text);
            aboutView.setText(vstr0 + vstr1 + vstr2);

            Button closeBtn = aboutview.findViewById(R.id.Back);
            // The layout may lack a Back button; in that case no click handler is attached.
            if (closeBtn != null)
                closeBtn.setOnClickListener(view -> closeAbout(activity, view));

            String str = Strings.getString2(R.string.aboutX);
            str = str.replace("X*", Main.appName());
            LevelBanner.showLevelBanner(aboutview, str);
        }
    }

    private static void dismissAbout(Activity activity) {
        removeAboutView(activity);
    }

    private static void closeAbout(Activity activity, View view) {
        SoundManager.playClick();
        // Uses overlay id 55, the same id passed to pushView.
        ActivityHelper.closeView(activity, 55);
    }

    /**
     * Does nothing for a null activity or when about_view is not found. Otherwise it removes every
     * child of about_view's parent, not just about_view.
     */
    private static void removeAboutView(Activity activity) {
        if (activity == null) return;
        View aboutView = activity.findViewById(R.id.about_view);
        if (aboutView == null) return;
        ViewGroup parent = (ViewGroup) aboutView.getParent();
        parent.removeAllViews();
    }

    /**
     * The fields are joined in a fixed order: user id, name, key string, region, town, country.
     * Changing any field or the order gives a different code.
     */
    private static String verificationCode() {
        return sha256Hex(GameState.userId + GameState.playerName + "SCORE_KEY_PLACEHOLDER" +
                GameState.region + GameState.town + GameState.country);
    }
}
