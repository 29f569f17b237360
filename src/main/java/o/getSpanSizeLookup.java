package o;

import android.view.View;
import com.google.android.flexbox.FlexLine;

import java.util.List;

/**
 * Many methods share a name and differ only in parameters, so a change to an argument count or
 * type can silently pick another overload. setFlexLines takes the same list type that write()
 * returns.
 */
public interface getSpanSizeLookup {
    int AudioAttributesCompatParcelizer();

    int AudioAttributesCompatParcelizer(int p0, int p1, int p2);

    int AudioAttributesCompatParcelizer(View p0);

    View AudioAttributesCompatParcelizer(int p0);

    int AudioAttributesImplApi21Parcelizer();

    boolean AudioAttributesImplApi26Parcelizer();

    int AudioAttributesImplBaseParcelizer();

    int IconCompatParcelizer();

    void IconCompatParcelizer(int p0, View p1);

    void IconCompatParcelizer(View p0, int p1, int p2, FlexLine p3);

    int MediaBrowserCompat$CustomActionResultReceiver();

    int MediaBrowserCompat$ItemReceiver();

    int RemoteActionCompatParcelizer();

    void RemoteActionCompatParcelizer(FlexLine p0);

    int getPaddingBottom();

    int getPaddingEnd();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingStart();

    int getPaddingTop();

    int read();

    int read(View p0, int p1, int p2);

    void setFlexLines(List<FlexLine> p0);

    int write(int p0, int p1, int p2);

    View write(int p0);

    List<FlexLine> write();
}
