/*
 * Declares bitmap creation, reuse, storage, clearing and placeholder calls, and nests the view
 * contract for a lock screen that shows and clears field errors and toasts, plus a listener for
 * password submissions.
 */
package o;

import android.graphics.Bitmap;

import com.prirero.android.lock.data.LockFieldType;

public interface BitmapProvider {

  Bitmap createBitmap(int width, int height, Bitmap.Config config);

  Bitmap getBitmap(int width, int height, Bitmap.Config config);

  void setBitmap(Bitmap bitmap);

  void clear();

  void setPlaceholder(int placeholder);

  interface LockView {

    void clearErrors();

    void showError(LockFieldType fieldToFocus, String message);

    void hideView();

    void showToastMessage(String s);
  }

  interface ResultListener {
    /**
     * Receives the code first, then its confirmation.
     */
    void submit(String password, String confirm);
  }

}
