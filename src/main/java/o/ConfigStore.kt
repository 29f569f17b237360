package o

/**
 * A part of the web view's settings (EventWebView.WebConfig); nothing calls a member of it.
 */
interface ConfigStore
