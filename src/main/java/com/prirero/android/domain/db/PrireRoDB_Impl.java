package com.prirero.android.domain.db;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import common.PrireRoDao;
import common.PrireRoDao_Impl;
import o.infoForCurrentScrollPosition;
import o.markState;
import o.setHideReplaced;
import o.setOnStartEnterTransitionListener;

/**
 * Generated database class that builds the open helper and hands out a single lazily created DAO.
 */
public final class PrireRoDB_Impl extends PrireRoDB {
   private volatile PrireRoDao _dao;

   @Override
   public final markState IconCompatParcelizer(infoForCurrentScrollPosition config) {
      setOnStartEnterTransitionListener _openHelper = new setOnStartEnterTransitionListener(config, new PrireRoDB_Impl$2(this), "69f96150777615f5d00e80c0a3f800a1", "1c7a7e290cb165c6c5a29d1e4392b89d");
      Context context = config.RemoteActionCompatParcelizer;
      markState.IconCompatParcelizer.RemoteActionCompatParcelizer builder = new markState.IconCompatParcelizer.RemoteActionCompatParcelizer(context);
      builder.IconCompatParcelizer = config.MediaBrowserCompat$MediaItem;
      builder.RemoteActionCompatParcelizer = _openHelper;
      markState _helper = config.MediaBrowserCompat$SearchResultReceiver.AudioAttributesCompatParcelizer(builder.write());
      return _helper;
   }

   @Override
   public final setHideReplaced write() {
      HashMap<String, String> _shadowTablesMap = new HashMap(0);
      HashMap<String, Set<String>> _viewTables = new HashMap(0);
      String[] _tables = new String[]{"accounts", "responses", "events", "event_locks"};
      return new setHideReplaced(this, _shadowTablesMap, _viewTables, _tables);
   }

   @Override
   public final Map<Class<?>, List<Class<?>>> AudioAttributesImplApi26Parcelizer() {
      HashMap _typeConvertersMap = new HashMap();
      // Only PrireRoDao is registered, so only its required converters are declared.
      _typeConvertersMap.put(PrireRoDao.class, PrireRoDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   /**
    * Double-checked locking. The volatile _dao makes the unlocked first read see a fully built
    * instance, so each database creates only one PrireRoDao_Impl.
    */
   @Override
   public final PrireRoDao prireRoDao() {
      if (this._dao != null) {
         return this._dao;
      } else {
         synchronized(this) {
            if (this._dao == null) {
               this._dao = new PrireRoDao_Impl(this);
            }
            return this._dao;
         }
      }
   }
}
