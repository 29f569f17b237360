/*
 * Declares sending report strings, with an optional success-or-failure callback, plus enabled and
 * message queries.
 */
package o;

public interface Reporter {
  boolean isEnabled();

  void report(String report);
  void report(String report, ReportCallback callback);

  String getMessage();

  interface ReportCallback {
    void onSuccess();

    void onFailure();
  }
}
