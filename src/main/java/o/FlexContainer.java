/*
 * Declares what a flex layout container offers its layout logic: padding on each side, a child's
 * decoration length along the main and cross axes, the main axis direction, child views by index,
 * and a FlexLine list that setFlexLines takes and the no-argument write returns.
 */
package o;

import android.view.View;
import com.google.android.flexbox.FlexLine;

import java.util.List;

public interface FlexContainer {
    int AudioAttributesCompatParcelizer();

    int AudioAttributesCompatParcelizer(int p0, int p1, int p2);

    int getDecorationLengthCrossAxis(View view);

    View AudioAttributesCompatParcelizer(int p0);

    int AudioAttributesImplApi21Parcelizer();

    boolean isMainAxisDirectionHorizontal();

    int AudioAttributesImplBaseParcelizer();

    int IconCompatParcelizer();

    void updateViewCache(int position, View flexItem);

    /**
     * Receives the view's overall index and its index within the given line.
     */
    void onNewFlexItemAdded(View view, int index, int indexInFlexLine, FlexLine flexLine);

    int MediaBrowserCompat$CustomActionResultReceiver();

    int MediaBrowserCompat$ItemReceiver();

    int RemoteActionCompatParcelizer();

    void onNewFlexLineAdded(FlexLine flexLine);

    int getPaddingBottom();

    int getPaddingEnd();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingStart();

    int getPaddingTop();

    int read();

    int getDecorationLengthMainAxis(View view, int index, int indexInFlexLine);

    void setFlexLines(List<FlexLine> flexLines);

    int write(int p0, int p1, int p2);

    View write(int p0);

    List<FlexLine> write();
}
