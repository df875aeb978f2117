// Stand-in for the consent SDK's request builder (the SDK is not served here).
package consent;

public class ConsentRequestBuilder {
    private boolean underAgeOfConsent;

    public ConsentRequestBuilder setUnderAgeOfConsent(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
        return this;
    }

    public ConsentRequest build() {
        return new ConsentRequest(underAgeOfConsent);
    }
}
