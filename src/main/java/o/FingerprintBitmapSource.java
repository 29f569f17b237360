/*
 * Declares bitmap creation, storage, sizing, string encoding and key building from dimensions and
 * config, with nested contracts for a fingerprint screen's view and for a presenter handling
 * resume, password entry and attempt loading.
 */
package o;

import android.graphics.Bitmap;

public interface FingerprintBitmapSource {

  Bitmap createBitmap(int width, int height, Bitmap.Config config);

  Bitmap getBitmap();

  void setBitmap(Bitmap bitmap);

  int getSize(Bitmap bitmap);

  String encode(Bitmap bitmap);

  String createKey(int width, int height, Bitmap.Config config);

  interface FingerprintView {

    void showEventList();

    void hideView();

    void disableFingerprintAuth();

    void showFingerprintDialogOnResume(boolean showDialogOnResume);

    void showError(String errorMsg);
  }

  interface PresenterView {
    void onResume();

    void onPasswordEntered(String password);

    void loadAttempts();
  }
}
