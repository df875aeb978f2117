// Stand-in for the consent SDK's entry point (the SDK is not served here). No form is ever
// required, so the dismissed listener is called on the main thread with no error.
package consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentPlatform {
    public interface FormDismissedListener {
        void onConsentFormDismissed(ConsentError error);
    }

    private static ConsentInfo consentInfo;

    public static synchronized ConsentInfo getConsentInfo(Context context) {
        if (consentInfo == null)
            consentInfo = new ConsentInfo();
        return consentInfo;
    }

    public static void showFormIfRequired(Activity activity, FormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
