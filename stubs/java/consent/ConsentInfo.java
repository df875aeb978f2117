// Stand-in for the consent SDK's consent information (the SDK is not served here). It has no
// consent form and asks no server: an update finds that no consent is required, after which ads
// may be requested. As in the SDK, the listener is called later on the main thread.
package consent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInfo {
    public interface SuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface FailureListener {
        void onConsentInfoUpdateFailure(ConsentError error);
    }

    private boolean consentNotRequired;

    public void requestUpdate(Activity activity, ConsentRequest request, SuccessListener onSuccess, FailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentNotRequired = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return consentNotRequired;
    }
}
