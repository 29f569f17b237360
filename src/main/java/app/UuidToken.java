/*
 * Either generates a new UUID with a token from Tokens.Source, or restores both fields from a
 * serialized string.
 */
package app;

import common.Tokens;

import java.util.UUID;

// Pair of a random UUID and a token, serialized as "uuid;token".
public final class UuidToken {
    private static String SEPARATOR = ";";

    public String uuid;

    public String token;

    public UuidToken() {
        this.uuid = UUID.randomUUID().toString();
        this.token = Tokens.Source.next();
    }

    @Override
    public final String toString() {
        return this.uuid + SEPARATOR + this.token;
    }

    public UuidToken(String serialized) {
        if (serialized == null)
            throw new RuntimeException("String is NULL!");
        // Splitting gives the UUID first and the token second; any text after a further separator
        // is ignored.
        String[] parts = serialized.split(";");
        this.uuid = parts[0];
        this.token = parts[1];
    }
}
