// Stand-in for the Mobile Vision barcode result (com.google.android.gms.vision.barcode.Barcode,
// play-services-vision), which the registry does not serve. Only the members the app reads: the decoded text.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
