// Stand-in for the consent SDK's request parameters (the SDK is not served here).
package consent;

public class ConsentRequest {
    final boolean underAgeOfConsent;

    ConsentRequest(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }
}
