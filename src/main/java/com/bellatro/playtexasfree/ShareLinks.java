package com.bellatro.playtexasfree;

import android.content.Intent;
import android.net.Uri;

/**
 * Link intents, built like StoreLinks' store intents.
 */
abstract class ShareLinks {

    /**
     * Opens the link (a web or market: URL) in whatever app handles it.
     */
    static Intent createLinkIntent(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
}
