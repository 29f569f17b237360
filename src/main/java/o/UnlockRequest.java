/*
 * A request body serialized by Jackson, with the password under "code" and the fingerprint flag
 * under "fingerprint". The no-argument constructor lets Jackson create instances.
 */
package o;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnlockRequest {
    @JsonProperty("code")
    public String lockPassword;

    @JsonProperty("fingerprint")
    public boolean useFingerprint;

    public UnlockRequest() {
    }

    public UnlockRequest(String lockPassword, boolean useFingerprint) {
        if (lockPassword != null) {
            this.lockPassword = lockPassword;
            this.useFingerprint = useFingerprint;
        } else {
            throw new RuntimeException("lockPassword is null");
        }
    }

    /**
     * useFingerprint stays false here. Both value constructors throw RuntimeException for a null
     * password.
     */
    public UnlockRequest(String lockPassword) {
        if (lockPassword != null) {
            this.lockPassword = lockPassword;
            return;
        }
        throw new RuntimeException("lockPassword cannot be NULL!");
    }
}
