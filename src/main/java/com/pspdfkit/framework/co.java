/*
 * Holds a server URL and a JWT, plus two values that un's parser reads from the token. Only the
 * URL and the token go into a Parcel, and reading re-runs the parser on the token, so b and c_2
 * are always derived rather than stored. Equality and hashCode use the URL and the token alone.
 */
package com.pspdfkit.framework;

import android.os.Parcel;
import android.os.Parcelable;

public class co implements Parcelable {
    public static final Creator<co> CREATOR = new Creator<co>() {
        @Override
        public co createFromParcel(Parcel in) {
            return new co(in);
        }

        @Override
        public co[] newArray(int size) {
            return new co[size];
        }
    };

    private final String a;
    private final String b;
    private String d;
    private final String c_2;

    public co(String serverUrl, String jwt) {
        c.a(serverUrl, "serverUrl");
        c.a(jwt, "jwt");
        final un parser = un.a(jwt);
        // The URL is stored as c.a returns it, while the token is kept as given.
        this.a = c.a(serverUrl);
        this.b = parser.a();
        this.c_2 = parser.b();
        this.d = jwt;
    }

    public String a() {
        return b;
    }

    public String b() {
        return d;
    }

    public String c() {
        return c_2;
    }

    public String d() { return a; }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof co)) {
            return false;
        }
        final co otherCredentials = (co) other;
        // b and c_2 come from d, so comparing a and d is enough; hashCode uses the same two fields
        // to stay consistent with equals.
        return a.equals(otherCredentials.a) && d.equals(otherCredentials.d);
    }

    @Override
    public int hashCode() {
        int result = a.hashCode();
        result = 31 * result + d.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: URL first, then
        // token.
        dest.writeString(a);
        dest.writeString(d);
    }

    protected co(Parcel in) {
        this.a = in.readString();
        this.d = in.readString();

        un parser = un.a(d);
        this.b = parser.a();
        this.c_2 = parser.b();
    }
}
