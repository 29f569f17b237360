/*
 * Holds a token and a user account, both required to be non-null when built, and renders them as
 * one semicolon-joined string.
 */
package o;

public final class AccountCredentials {
    private String token = null;
    private String userAccount = null;

    public AccountCredentials(String token, String userAccount) {
        // The token is checked first, so when both arguments are null the token message is the one
        // thrown.
        if (token == null) {
            throw new RuntimeException("Token is NUll!");
        } else if (userAccount == null) {
            throw new RuntimeException("UserAccount is NULL!");
        } else {
            this.token = token;
            this.userAccount = userAccount;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.token);
        builder.append(';');
        builder.append(this.userAccount);
        // For token "abc" and account "u1" this returns "abc;u1".
        return builder.toString();
    }
}
