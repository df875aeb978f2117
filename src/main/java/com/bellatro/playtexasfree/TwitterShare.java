/*
 * Opens a tweet composer for the given text. The text is URL-encoded into a tweet intent link,
 * viewed through the activity from ActivityHolder, and pinned to an installed package whose name
 * starts with com.twitter when one handles the link. With no activity nothing happens; a failed
 * start is only logged.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

abstract class TwitterShare {
   static void shareOnTwitter(final String value) {
      String tweetUrl;

      tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s", Strings.urlEncode(value));
      final Intent tweet = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
      final Activity parentActivity = ActivityHolder.getActivity();

      if (parentActivity != null) {
         final PackageManager pm = parentActivity.getPackageManager();
         final List<ResolveInfo> handlers = pm.queryIntentActivities(tweet, 0);

         // Prefer the Twitter app when it is installed.
         for (ResolveInfo ri : handlers) {
            String packageName = ri.activityInfo.packageName;
            // If several handlers match, the last one in the list wins.
            if (packageName.toLowerCase().startsWith("com.twitter")) {
               tweet.setPackage(ri.activityInfo.packageName);
            }
         }

         try {
            parentActivity.startActivity(tweet);
         } catch (Exception e) {
            Log.i("PT", "Unable to start activity for twitter");
         }
      }
   }
}
