package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * E-mails composed in the user's mail app: feedback, the score backup and invitations.
 */
abstract class Dialogs {

    /**
     * Starts an ACTION_SEND e-mail from the held activity; an empty address leaves the recipient
     * to the user. Does nothing without a held activity and only logs start failures.
     */
    static void composeEmail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (!to.isEmpty())
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.i("PT", "Unable to start activity for email");
            }
        }
    }
}
