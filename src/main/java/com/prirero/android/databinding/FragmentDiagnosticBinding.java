/*
 * Wraps an inflated diagnostic layout whose root is a ScrollView and exposes its required child
 * views as final, non-null fields. Callers either use one of the two inflate methods, which end in
 * bind, or pass an already inflated root straight to bind. bind looks up every view by resource id
 * under that root and throws at the first id it cannot find. Otherwise it hands all the results to
 * the private constructor in one call. After that the object only holds references and never looks
 * views up again, so a view that is later swapped out of the hierarchy is not reflected here.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Instances come only from bind, because the constructor is private. There are no setters, so each
 * instance stays tied to the one root it was bound to.
 */
public final class FragmentDiagnosticBinding {
  /**
   * The root handed to bind, kept private and exposed through getRoot and getRootScrollView. It is
   * the same object as diagnosticScroller.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is set once by the constructor from a lookup in bind that already
   * passed its null check. The NonNull marks therefore hold for the life of the object whenever it
   * was built through bind.
   */
  @NonNull
  public final SwitchCompat activateDsOverride;

  @NonNull
  public final SwitchCompat adminModeButton;

  @NonNull
  public final TextView appBranch;

  @NonNull
  public final TextView appBranding;

  @NonNull
  public final TextView appBrandingLabel;

  @NonNull
  public final TextView appBuildDate;

  @NonNull
  public final TextView appCommit;

  @NonNull
  public final LinearLayout appContainer;

  @NonNull
  public final TextView appIdentifier;

  @NonNull
  public final TextView appIdentifierLabel;

  @NonNull
  public final TextView appLabel;

  @NonNull
  public final SwitchCompat appLockSwitch;

  @NonNull
  public final SwitchCompat appLogsSwitch;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView appbranchLabel;

  @NonNull
  public final TextView appcommitLabel;

  @NonNull
  public final TextView appversionLabel;

  @NonNull
  public final TextView buildDateLabel;

  @NonNull
  public final LinearLayout consoleContainer;

  @NonNull
  public final TextView databaseLabel;

  @NonNull
  public final SwitchCompat dbLogsSwitch;

  @NonNull
  public final TextView dbversion;

  @NonNull
  public final TextView dbversionLabel;

  @NonNull
  public final SwitchCompat debugInProduction;

  @NonNull
  public final TextView deviceStatus;

  /**
   * Unlike every other child, this is not found by id. bind casts the root itself, so this field
   * and rootView refer to the same ScrollView.
   */
  @NonNull
  public final ScrollView diagnosticScroller;

  @NonNull
  public final LinearLayout dsContainer;

  @NonNull
  public final TextView dsLabel;

  @NonNull
  public final TextView dsUrl;

  @NonNull
  public final TextView dsUrlLabel;

  @NonNull
  public final TextView eventsList;

  @NonNull
  public final LinearLayout eventsListContainer;

  @NonNull
  public final TextView eventsListLabel;

  @NonNull
  public final TextView flushreplications;

  @NonNull
  public final TextView flushwebviews;

  @NonNull
  public final TextView globaldownstream;

  @NonNull
  public final TextView globaldownstreamLabel;

  @NonNull
  public final SwitchCompat httpServerBtn;

  @NonNull
  public final TextView httpServerLabel;

  @NonNull
  public final TextView httpServerUrl;

  @NonNull
  public final TextView httpServerUrlLabel;

  @NonNull
  public final TextView logsLabel;

  @NonNull
  public final LinearLayout nodeContainer;

  @NonNull
  public final TextView nodeLabel;

  @NonNull
  public final TextView nodeurl;

  @NonNull
  public final TextView nodeurlLabel;

  @NonNull
  public final TextView nodeversion;

  @NonNull
  public final TextView nodeversionLabel;

  @NonNull
  public final LinearLayout noticeContainer;

  @NonNull
  public final TextView noticeLabel;

  /**
   * The only ListView among the bound views. No adapter is set here, so it shows no rows until the
   * caller attaches one.
   */
  @NonNull
  public final ListView noticesList;

  @NonNull
  public final TextView onDemand;

  @NonNull
  public final TextView onDemandLabel;

  @NonNull
  public final TextView openSettings;

  @NonNull
  public final TextView personaldownstream;

  @NonNull
  public final TextView personaldownstreamLabel;

  /**
   * The only ImageButton among the bound views. Like the switches and text views, it gets no
   * listener or state from this class.
   */
  @NonNull
  public final ImageButton reloadLatestDevApp;

  @NonNull
  public final TextView reloadNotices;

  @NonNull
  public final LinearLayout replicationContainer;

  @NonNull
  public final TextView replicationInterval;

  @NonNull
  public final TextView replicationIntervalLabel;

  @NonNull
  public final TextView replicationText;

  @NonNull
  public final TextView replicationType;

  @NonNull
  public final TextView replicationTypeLabel;

  @NonNull
  public final LinearLayout serviceContainer;

  @NonNull
  public final TextView serviceLabel;

  @NonNull
  public final SwitchCompat showScanButton;

  @NonNull
  public final TextView syncStream;

  @NonNull
  public final TextView syncStreamLabel;

  @NonNull
  public final TextView tgvGlobal;

  @NonNull
  public final TextView upstream;

  @NonNull
  public final TextView upstreamLabel;

  /**
   * bind is the only caller, and it passes arguments by position. Many parameters share the
   * TextView type, so swapping two of them would still compile and would quietly bind the wrong
   * view to a field. The argument order in bind must match this parameter list exactly.
   */
  private FragmentDiagnosticBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat activateDsOverride, @NonNull SwitchCompat adminModeButton,
      @NonNull TextView appBranch, @NonNull TextView appBranding,
      @NonNull TextView appBrandingLabel, @NonNull TextView appBuildDate,
      @NonNull TextView appCommit, @NonNull LinearLayout appContainer,
      @NonNull TextView appIdentifier, @NonNull TextView appIdentifierLabel,
      @NonNull TextView appLabel, @NonNull SwitchCompat appLockSwitch,
      @NonNull SwitchCompat appLogsSwitch, @NonNull TextView appVersion,
      @NonNull TextView appbranchLabel, @NonNull TextView appcommitLabel,
      @NonNull TextView appversionLabel, @NonNull TextView buildDateLabel,
      @NonNull LinearLayout consoleContainer, @NonNull TextView databaseLabel,
      @NonNull SwitchCompat dbLogsSwitch, @NonNull TextView dbversion,
      @NonNull TextView dbversionLabel, @NonNull SwitchCompat debugInProduction,
      @NonNull TextView deviceStatus, @NonNull ScrollView diagnosticScroller,
      @NonNull LinearLayout dsContainer, @NonNull TextView dsLabel, @NonNull TextView dsUrl,
      @NonNull TextView dsUrlLabel, @NonNull TextView eventsList,
      @NonNull LinearLayout eventsListContainer, @NonNull TextView eventsListLabel,
      @NonNull TextView flushreplications, @NonNull TextView flushwebviews,
      @NonNull TextView globaldownstream, @NonNull TextView globaldownstreamLabel,
      @NonNull SwitchCompat httpServerBtn, @NonNull TextView httpServerLabel,
      @NonNull TextView httpServerUrl, @NonNull TextView httpServerUrlLabel,
      @NonNull TextView logsLabel, @NonNull LinearLayout nodeContainer,
      @NonNull TextView nodeLabel, @NonNull TextView nodeurl, @NonNull TextView nodeurlLabel,
      @NonNull TextView nodeversion, @NonNull TextView nodeversionLabel,
      @NonNull LinearLayout noticeContainer, @NonNull TextView noticeLabel,
      @NonNull ListView noticesList, @NonNull TextView onDemand, @NonNull TextView onDemandLabel,
      @NonNull TextView openSettings, @NonNull TextView personaldownstream,
      @NonNull TextView personaldownstreamLabel, @NonNull ImageButton reloadLatestDevApp,
      @NonNull TextView reloadNotices, @NonNull LinearLayout replicationContainer,
      @NonNull TextView replicationInterval, @NonNull TextView replicationIntervalLabel,
      @NonNull TextView replicationText, @NonNull TextView replicationType,
      @NonNull TextView replicationTypeLabel, @NonNull LinearLayout serviceContainer,
      @NonNull TextView serviceLabel, @NonNull SwitchCompat showScanButton,
      @NonNull TextView syncStream, @NonNull TextView syncStreamLabel,
      @NonNull TextView tgvGlobal, @NonNull TextView upstream, @NonNull TextView upstreamLabel) {
    // rootView and diagnosticScroller receive the same object from bind, so these two assignments
    // alias one view.
    this.rootView = rootView;
    this.activateDsOverride = activateDsOverride;
    this.adminModeButton = adminModeButton;
    this.appBranch = appBranch;
    this.appBranding = appBranding;
    this.appBrandingLabel = appBrandingLabel;
    this.appBuildDate = appBuildDate;
    this.appCommit = appCommit;
    this.appContainer = appContainer;
    this.appIdentifier = appIdentifier;
    this.appIdentifierLabel = appIdentifierLabel;
    this.appLabel = appLabel;
    this.appLockSwitch = appLockSwitch;
    this.appLogsSwitch = appLogsSwitch;
    this.appVersion = appVersion;
    this.appbranchLabel = appbranchLabel;
    this.appcommitLabel = appcommitLabel;
    this.appversionLabel = appversionLabel;
    this.buildDateLabel = buildDateLabel;
    this.consoleContainer = consoleContainer;
    this.databaseLabel = databaseLabel;
    this.dbLogsSwitch = dbLogsSwitch;
    this.dbversion = dbversion;
    this.dbversionLabel = dbversionLabel;
    this.debugInProduction = debugInProduction;
    this.deviceStatus = deviceStatus;
    this.diagnosticScroller = diagnosticScroller;
    this.dsContainer = dsContainer;
    this.dsLabel = dsLabel;
    this.dsUrl = dsUrl;
    this.dsUrlLabel = dsUrlLabel;
    this.eventsList = eventsList;
    this.eventsListContainer = eventsListContainer;
    this.eventsListLabel = eventsListLabel;
    this.flushreplications = flushreplications;
    this.flushwebviews = flushwebviews;
    this.globaldownstream = globaldownstream;
    this.globaldownstreamLabel = globaldownstreamLabel;
    this.httpServerBtn = httpServerBtn;
    this.httpServerLabel = httpServerLabel;
    this.httpServerUrl = httpServerUrl;
    this.httpServerUrlLabel = httpServerUrlLabel;
    this.logsLabel = logsLabel;
    this.nodeContainer = nodeContainer;
    this.nodeLabel = nodeLabel;
    this.nodeurl = nodeurl;
    this.nodeurlLabel = nodeurlLabel;
    this.nodeversion = nodeversion;
    this.nodeversionLabel = nodeversionLabel;
    this.noticeContainer = noticeContainer;
    this.noticeLabel = noticeLabel;
    this.noticesList = noticesList;
    this.onDemand = onDemand;
    this.onDemandLabel = onDemandLabel;
    this.openSettings = openSettings;
    this.personaldownstream = personaldownstream;
    this.personaldownstreamLabel = personaldownstreamLabel;
    this.reloadLatestDevApp = reloadLatestDevApp;
    this.reloadNotices = reloadNotices;
    this.replicationContainer = replicationContainer;
    this.replicationInterval = replicationInterval;
    this.replicationIntervalLabel = replicationIntervalLabel;
    this.replicationText = replicationText;
    this.replicationType = replicationType;
    this.replicationTypeLabel = replicationTypeLabel;
    this.serviceContainer = serviceContainer;
    this.serviceLabel = serviceLabel;
    this.showScanButton = showScanButton;
    this.syncStream = syncStream;
    this.syncStreamLabel = syncStreamLabel;
    this.tgvGlobal = tgvGlobal;
    this.upstream = upstream;
    this.upstreamLabel = upstreamLabel;
  }

  /**
   * Returns the root typed as a plain View, for code that accepts any binding root, such as a
   * fragment returning its content view.
   */
  @NonNull
  public final View getRoot() {
    // Delegates to getRootScrollView, so both getters always return the same instance.
    return getRootScrollView();
  }

  /**
   * Same object as getRoot and diagnosticScroller, typed as ScrollView so callers can scroll it
   * without a cast.
   */
  @NonNull
  public final ScrollView getRootScrollView() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent and stays detached
   * until the caller places it somewhere.
   */
  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent paired with attachToParent false means the null parent is never dereferenced
    // on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because it is dereferenced to add the root.
   */
  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource of the diagnostic fragment
    View root = inflater.inflate(2131624099, parent, false);
    // Inflation always passes false, so the inflater returns the layout root itself rather than
    // the parent. A non-null parent still lets the inflater build matching layout params for that
    // root. Attaching here with addView keeps bind working on the layout root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the layout root, not the parent, so lookups are scoped to this layout even when it
    // now sits inside a larger container.
    return bind(root);
  }

  /**
   * Resolves every required view under rootView and fails fast on the first absent one, so callers
   * get either a fully populated binding or an exception, never a partial binding. rootView must
   * be this layout's ScrollView root, because it is cast to ScrollView further down.
   */
  @NonNull
  public static FragmentDiagnosticBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a break it names exactly the view that was not
    // found.
    int id;
    // Every break leaves this labelled block and falls through to the throw below it; the only
    // normal exit is the return inside. If several views are missing, only the first in lookup
    // order is reported. For example, with app_branding and upstream both absent, the message
    // names app_branding.
    missingId: {
      // findViewById searches rootView and all of its descendants, so these views may sit at any
      // depth inside the scroller. If an id appears more than once in the layout, only the first
      // match found is bound.
      id = R.id.activate_ds_override;
      // The cast is unchecked. If a view with this id exists but is not a SwitchCompat, a
      // ClassCastException escapes instead of the missing-view exception. The same applies to
      // every typed lookup below.
      SwitchCompat activateDsOverride = rootView.findViewById(id);
      // A null here means no view with this id exists anywhere under rootView. Breaking out skips
      // all remaining lookups.
      if (activateDsOverride == null) {
        break missingId;
      }

      id = R.id.admin_mode_button;
      SwitchCompat adminModeButton = rootView.findViewById(id);
      if (adminModeButton == null) {
        break missingId;
      }

      id = R.id.app_branch;
      TextView appBranch = rootView.findViewById(id);
      if (appBranch == null) {
        break missingId;
      }

      id = R.id.app_branding;
      TextView appBranding = rootView.findViewById(id);
      if (appBranding == null) {
        break missingId;
      }

      id = R.id.app_branding_label;
      TextView appBrandingLabel = rootView.findViewById(id);
      if (appBrandingLabel == null) {
        break missingId;
      }

      id = R.id.app_build_date;
      TextView appBuildDate = rootView.findViewById(id);
      if (appBuildDate == null) {
        break missingId;
      }

      id = R.id.app_commit;
      TextView appCommit = rootView.findViewById(id);
      if (appCommit == null) {
        break missingId;
      }

      // Containers are bound like any leaf view. Their children are still looked up from rootView,
      // not from the container, so moving a child into another container needs no change here.
      id = R.id.app_container;
      LinearLayout appContainer = rootView.findViewById(id);
      if (appContainer == null) {
        break missingId;
      }

      id = R.id.app_identifier;
      TextView appIdentifier = rootView.findViewById(id);
      if (appIdentifier == null) {
        break missingId;
      }

      id = R.id.app_identifier_label;
      TextView appIdentifierLabel = rootView.findViewById(id);
      if (appIdentifierLabel == null) {
        break missingId;
      }

      id = R.id.app_label;
      TextView appLabel = rootView.findViewById(id);
      if (appLabel == null) {
        break missingId;
      }

      id = R.id.app_lock_switch;
      SwitchCompat appLockSwitch = rootView.findViewById(id);
      if (appLockSwitch == null) {
        break missingId;
      }

      id = R.id.app_logs_switch;
      SwitchCompat appLogsSwitch = rootView.findViewById(id);
      if (appLogsSwitch == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.appbranch_label;
      TextView appbranchLabel = rootView.findViewById(id);
      if (appbranchLabel == null) {
        break missingId;
      }

      id = R.id.appcommit_label;
      TextView appcommitLabel = rootView.findViewById(id);
      if (appcommitLabel == null) {
        break missingId;
      }

      id = R.id.appversion_label;
      TextView appversionLabel = rootView.findViewById(id);
      if (appversionLabel == null) {
        break missingId;
      }

      id = R.id.build_date_label;
      TextView buildDateLabel = rootView.findViewById(id);
      if (buildDateLabel == null) {
        break missingId;
      }

      id = R.id.console_container;
      LinearLayout consoleContainer = rootView.findViewById(id);
      if (consoleContainer == null) {
        break missingId;
      }

      id = R.id.database_label;
      TextView databaseLabel = rootView.findViewById(id);
      if (databaseLabel == null) {
        break missingId;
      }

      id = R.id.db_logs_switch;
      SwitchCompat dbLogsSwitch = rootView.findViewById(id);
      if (dbLogsSwitch == null) {
        break missingId;
      }

      id = R.id.dbversion;
      TextView dbversion = rootView.findViewById(id);
      if (dbversion == null) {
        break missingId;
      }

      id = R.id.dbversion_label;
      TextView dbversionLabel = rootView.findViewById(id);
      if (dbversionLabel == null) {
        break missingId;
      }

      id = R.id.debug_in_production;
      SwitchCompat debugInProduction = rootView.findViewById(id);
      if (debugInProduction == null) {
        break missingId;
      }

      id = R.id.device_status;
      TextView deviceStatus = rootView.findViewById(id);
      if (deviceStatus == null) {
        break missingId;
      }

      // The root is cast rather than found by id, so it has no id and no null check. If rootView
      // is not a ScrollView, a ClassCastException is thrown here, after all earlier lookups
      // succeeded, instead of the missing-view exception.
      ScrollView diagnosticScroller = (ScrollView) rootView;

      // Lookups resume after the root cast. Where the cast sits only decides which exception
      // appears when the root has the wrong type and a later id is also missing: here the cast
      // fails first.
      id = R.id.ds_container;
      LinearLayout dsContainer = rootView.findViewById(id);
      if (dsContainer == null) {
        break missingId;
      }

      id = R.id.ds_label;
      TextView dsLabel = rootView.findViewById(id);
      if (dsLabel == null) {
        break missingId;
      }

      id = R.id.ds_url;
      TextView dsUrl = rootView.findViewById(id);
      if (dsUrl == null) {
        break missingId;
      }

      id = R.id.ds_url_label;
      TextView dsUrlLabel = rootView.findViewById(id);
      if (dsUrlLabel == null) {
        break missingId;
      }

      id = R.id.events_list;
      TextView eventsList = rootView.findViewById(id);
      if (eventsList == null) {
        break missingId;
      }

      id = R.id.events_list_container;
      LinearLayout eventsListContainer = rootView.findViewById(id);
      if (eventsListContainer == null) {
        break missingId;
      }

      id = R.id.events_list_label;
      TextView eventsListLabel = rootView.findViewById(id);
      if (eventsListLabel == null) {
        break missingId;
      }

      id = R.id.flushreplications;
      TextView flushreplications = rootView.findViewById(id);
      if (flushreplications == null) {
        break missingId;
      }

      id = R.id.flushwebviews;
      TextView flushwebviews = rootView.findViewById(id);
      if (flushwebviews == null) {
        break missingId;
      }

      id = R.id.globaldownstream;
      TextView globaldownstream = rootView.findViewById(id);
      if (globaldownstream == null) {
        break missingId;
      }

      id = R.id.globaldownstream_label;
      TextView globaldownstreamLabel = rootView.findViewById(id);
      if (globaldownstreamLabel == null) {
        break missingId;
      }

      // Switches are bound as found. bind sets no checked state or listener on them, so they keep
      // whatever the layout declares until the caller changes them.
      id = R.id.http_server_btn;
      SwitchCompat httpServerBtn = rootView.findViewById(id);
      if (httpServerBtn == null) {
        break missingId;
      }

      id = R.id.http_server_label;
      TextView httpServerLabel = rootView.findViewById(id);
      if (httpServerLabel == null) {
        break missingId;
      }

      id = R.id.http_server_url;
      TextView httpServerUrl = rootView.findViewById(id);
      if (httpServerUrl == null) {
        break missingId;
      }

      id = R.id.http_server_url_label;
      TextView httpServerUrlLabel = rootView.findViewById(id);
      if (httpServerUrlLabel == null) {
        break missingId;
      }

      id = R.id.logs_label;
      TextView logsLabel = rootView.findViewById(id);
      if (logsLabel == null) {
        break missingId;
      }

      id = R.id.node_container;
      LinearLayout nodeContainer = rootView.findViewById(id);
      if (nodeContainer == null) {
        break missingId;
      }

      id = R.id.node_label;
      TextView nodeLabel = rootView.findViewById(id);
      if (nodeLabel == null) {
        break missingId;
      }

      id = R.id.nodeurl;
      TextView nodeurl = rootView.findViewById(id);
      if (nodeurl == null) {
        break missingId;
      }

      id = R.id.nodeurl_label;
      TextView nodeurlLabel = rootView.findViewById(id);
      if (nodeurlLabel == null) {
        break missingId;
      }

      id = R.id.nodeversion;
      TextView nodeversion = rootView.findViewById(id);
      if (nodeversion == null) {
        break missingId;
      }

      id = R.id.nodeversion_label;
      TextView nodeversionLabel = rootView.findViewById(id);
      if (nodeversionLabel == null) {
        break missingId;
      }

      id = R.id.notice_container;
      LinearLayout noticeContainer = rootView.findViewById(id);
      if (noticeContainer == null) {
        break missingId;
      }

      id = R.id.notice_label;
      TextView noticeLabel = rootView.findViewById(id);
      if (noticeLabel == null) {
        break missingId;
      }

      id = R.id.notices_list;
      ListView noticesList = rootView.findViewById(id);
      if (noticesList == null) {
        break missingId;
      }

      id = R.id.on_demand;
      TextView onDemand = rootView.findViewById(id);
      if (onDemand == null) {
        break missingId;
      }

      id = R.id.on_demand_label;
      TextView onDemandLabel = rootView.findViewById(id);
      if (onDemandLabel == null) {
        break missingId;
      }

      id = R.id.open_settings;
      TextView openSettings = rootView.findViewById(id);
      if (openSettings == null) {
        break missingId;
      }

      id = R.id.personaldownstream;
      TextView personaldownstream = rootView.findViewById(id);
      if (personaldownstream == null) {
        break missingId;
      }

      id = R.id.personaldownstream_label;
      TextView personaldownstreamLabel = rootView.findViewById(id);
      if (personaldownstreamLabel == null) {
        break missingId;
      }

      id = R.id.reload_latest_dev_app;
      ImageButton reloadLatestDevApp = rootView.findViewById(id);
      if (reloadLatestDevApp == null) {
        break missingId;
      }

      id = R.id.reload_notices;
      TextView reloadNotices = rootView.findViewById(id);
      if (reloadNotices == null) {
        break missingId;
      }

      id = R.id.replication_container;
      LinearLayout replicationContainer = rootView.findViewById(id);
      if (replicationContainer == null) {
        break missingId;
      }

      id = R.id.replication_interval;
      TextView replicationInterval = rootView.findViewById(id);
      if (replicationInterval == null) {
        break missingId;
      }

      id = R.id.replication_interval_label;
      TextView replicationIntervalLabel = rootView.findViewById(id);
      if (replicationIntervalLabel == null) {
        break missingId;
      }

      id = R.id.replication_text;
      TextView replicationText = rootView.findViewById(id);
      if (replicationText == null) {
        break missingId;
      }

      id = R.id.replication_type;
      TextView replicationType = rootView.findViewById(id);
      if (replicationType == null) {
        break missingId;
      }

      id = R.id.replication_type_label;
      TextView replicationTypeLabel = rootView.findViewById(id);
      if (replicationTypeLabel == null) {
        break missingId;
      }

      id = R.id.service_container;
      LinearLayout serviceContainer = rootView.findViewById(id);
      if (serviceContainer == null) {
        break missingId;
      }

      id = R.id.service_label;
      TextView serviceLabel = rootView.findViewById(id);
      if (serviceLabel == null) {
        break missingId;
      }

      id = R.id.show_scan_button;
      SwitchCompat showScanButton = rootView.findViewById(id);
      if (showScanButton == null) {
        break missingId;
      }

      id = R.id.sync_stream;
      TextView syncStream = rootView.findViewById(id);
      if (syncStream == null) {
        break missingId;
      }

      id = R.id.sync_stream_label;
      TextView syncStreamLabel = rootView.findViewById(id);
      if (syncStreamLabel == null) {
        break missingId;
      }

      id = R.id.tgv_global;
      TextView tgvGlobal = rootView.findViewById(id);
      if (tgvGlobal == null) {
        break missingId;
      }

      id = R.id.upstream;
      TextView upstream = rootView.findViewById(id);
      if (upstream == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every id above resolved to a non-null
      // view.
      id = R.id.upstream_label;
      TextView upstreamLabel = rootView.findViewById(id);
      if (upstreamLabel == null) {
        break missingId;
      }

      // diagnosticScroller is passed twice, once as the private root and again for its own field.
      // This matches the constructor's first and twenty-seventh parameters.
      return new FragmentDiagnosticBinding(diagnosticScroller, activateDsOverride,
          adminModeButton, appBranch, appBranding, appBrandingLabel, appBuildDate, appCommit,
          appContainer, appIdentifier, appIdentifierLabel, appLabel, appLockSwitch, appLogsSwitch,
          appVersion, appbranchLabel, appcommitLabel, appversionLabel, buildDateLabel,
          consoleContainer, databaseLabel, dbLogsSwitch, dbversion, dbversionLabel,
          debugInProduction, deviceStatus, diagnosticScroller, dsContainer, dsLabel, dsUrl,
          dsUrlLabel, eventsList, eventsListContainer, eventsListLabel, flushreplications,
          flushwebviews, globaldownstream, globaldownstreamLabel, httpServerBtn, httpServerLabel,
          httpServerUrl, httpServerUrlLabel, logsLabel, nodeContainer, nodeLabel, nodeurl,
          nodeurlLabel, nodeversion, nodeversionLabel, noticeContainer, noticeLabel, noticesList,
          onDemand, onDemandLabel, openSettings, personaldownstream, personaldownstreamLabel,
          reloadLatestDevApp, reloadNotices, replicationContainer, replicationInterval,
          replicationIntervalLabel, replicationText, replicationType, replicationTypeLabel,
          serviceContainer, serviceLabel, showScanButton, syncStream, syncStreamLabel, tgvGlobal,
          upstream, upstreamLabel);
    }
    // Reached only through a break, with id still holding the failing lookup. getResourceName
    // expands it to the full package:id/entry form, so a missing app_branch yields a message
    // ending in id/app_branch.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller ever receives a binding with absent views.
    // Nothing in this class catches it, so it propagates to whoever called bind or either inflate
    // method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
