/*
 * Process-wide registry of shared services held in static fields. Most getters create their
 * service on the first call while holding the class lock, so concurrent callers receive the same
 * instance. resetAll releases or empties several services and drops a subset so that later getters
 * build fresh ones. The application context and a weak reference to the current activity are set
 * separately and read without the lock, and getShapeDetector fails until the context is set.
 */
package com.pspdfkit.framework;

import android.app.Activity;
import android.content.Context;

import com.pspdfkit.configuration.policy.ApplicationPolicy;
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException;
import com.pspdfkit.framework.jni.NativePageCache;
import com.pspdfkit.framework.views.utils.AnnotationTypeResolver;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import shared.ContentFilter;
import shared.DefaultApplicationPolicy;
import shared.DefaultContentFilter;

public class GlobalServices {
   static LicenseFeatureChecker licenseFeatureChecker;
   static CacheManager cacheManager;
   static PageCacheWrapper pageCache;
   private static EventBus eventBus;
   private static ShapeDetector shapeDetector;
   private static LicenseManager licenseManager;
   private static SearchManager searchManager;
   private static LockStore lockStore;
   private static AnnotationCache2 annotationCache;
   private static IdentityList syncIdentities;
   private static ContentFilter contentFilter;
   private static ApplicationPolicy applicationPolicy;
   private static ActivityInstanceCache activityInstanceCache;
   static Context appContext;
   /**
    * A weak reference, so the registry does not keep an activity alive after nothing else refers
    * to it.
    */
   static WeakReference<Activity> currentActivityRef;
   static AnnotationTypeResolver viewHelper;
   static ThreadUtils threadUtils;
   static ImageCache imageCache;

   public static void setApplicationPolicy(ApplicationPolicy policy) {
      synchronized(GlobalServices.class) {
         CommonUtils.checkNotNull(policy, "applicationPolicy");
         applicationPolicy = policy;
      }
   }

   public static ActivityInstanceCache getActivityInstanceCache() {
      synchronized(GlobalServices.class) {
         if (activityInstanceCache == null) {
            activityInstanceCache = new ActivityInstanceCache();
         }

         return activityInstanceCache;
      }
   }

   public static EventBus getEventBus() {
      synchronized(GlobalServices.class) {
         if (eventBus == null) {
            eventBus = new EventBus();
         }

         return eventBus;
      }
   }

   public static LicenseManager getLicenseManager() {
      synchronized(GlobalServices.class) {
         if (licenseManager == null) {
            licenseManager = new LicenseManager();
         }

         return licenseManager;
      }
   }

   public static Context getAppContext() {
      return appContext;
   }

   public static ApplicationPolicy getApplicationPolicy() {
      synchronized(GlobalServices.class) {
         // With no policy set, a default one is created and kept; a later setApplicationPolicy
         // replaces it.
         if (applicationPolicy == null) {
            applicationPolicy = new DefaultApplicationPolicy();
         }

         return applicationPolicy;
      }
   }

   public static PageCacheWrapper getPageCache() {
      synchronized(GlobalServices.class) {
         if (pageCache == null) {
            // Created once and reused until resetAll clears and drops it.
            pageCache = new PageCacheWrapper(NativePageCache.create(15728640));
         }

         return pageCache;
      }
   }

   public static SearchManager getSearchManager() {
      synchronized(GlobalServices.class) {
         if (searchManager == null) {
            searchManager = new SearchManager();
         }

         return searchManager;
      }
   }

   public static LockStore getLockStore() {
      synchronized(GlobalServices.class) {
         if (lockStore == null) {
            lockStore = new LockStore();
         }

         return lockStore;
      }
   }

   public static LicenseFeatureChecker getLicenseFeatureChecker() {
      synchronized(GlobalServices.class) {
         if (licenseFeatureChecker == null) {
            licenseFeatureChecker = new LicenseFeatureChecker();
         }

         return licenseFeatureChecker;
      }
   }

   public static ContentFilter getContentFilter() {
      synchronized(GlobalServices.class) {
         if (contentFilter == null) {
            contentFilter = new DefaultContentFilter();
         }

         return contentFilter;
      }
   }

   public static AnnotationCache2 getAnnotationCache() {
      synchronized(GlobalServices.class) {
         if (annotationCache == null) {
            annotationCache = new AnnotationCache2();
         }

         return annotationCache;
      }
   }

   public static AnnotationTypeResolver getViewHelper() {
      synchronized(GlobalServices.class) {
         if (viewHelper == null) {
            viewHelper = new AnnotationTypeResolver();
         }

         return viewHelper;
      }
   }

   public static ShapeDetector getShapeDetector() {
      synchronized(GlobalServices.class) {
         // The context check comes first, so after resetAll clears the context this throws even
         // though a detector was built earlier.
         Context context = appContext;
         if (context == null) {
            throw new PSPDFKitNotInitializedException("PSPDFKit must be initialized before working with shape detector!");
         }

         if (shapeDetector == null) {
            shapeDetector = new ShapeDetector(context);
         }

         return shapeDetector;
      }
   }

   public static ImageCache getImageCache() {
      synchronized(GlobalServices.class) {
         if (imageCache == null) {
            imageCache = new ImageCache();
         }

         return imageCache;
      }
   }

   public static IdentityList getSyncIdentities() {
      synchronized(GlobalServices.class) {
         if (syncIdentities == null) {
            // Defaults to an empty identity list; setSyncIdentities replaces it.
            syncIdentities = new IdentityList(Collections.emptyList());
         }

         return syncIdentities;
      }
   }

   public static ThreadUtils getThreadUtils() {
      synchronized(GlobalServices.class) {
         if (threadUtils == null) {
            threadUtils = new ThreadUtils();
         }

         return threadUtils;
      }
   }

   public static CacheManager getCacheManager() {
      synchronized(GlobalServices.class) {
         if (cacheManager == null) {
            cacheManager = new CacheManager();
         }

         return cacheManager;
      }
   }

   /**
    * The event bus and license feature checker are kept but emptied; services not nulled here,
    * such as the shape detector, lock store and annotation cache, survive the reset and are
    * reused.
    */
   public static void resetAll() {
      synchronized(GlobalServices.class) {
         if (eventBus != null) {
            eventBus.unsubscribeAll();
         }

         if (licenseFeatureChecker != null) {
            licenseFeatureChecker.clearCache();
         }

         if (pageCache != null) {
            pageCache.clear();
            pageCache = null;
         }

         if (searchManager != null) {
            searchManager.release();
            searchManager = null;
         }

         applicationPolicy = null;
         viewHelper = null;
         appContext = null;
         currentActivityRef = null;
         licenseManager = null;
         imageCache = null;
         syncIdentities = null;
      }
   }

   public static void setSyncIdentities(List<String> identities) {
      synchronized(GlobalServices.class) {
         syncIdentities = new IdentityList(identities);
      }
   }

   public static void setContentFilter(ContentFilter filter) {
      // Storing null makes the next getContentFilter create the default filter.
      contentFilter = filter;
   }

   public static boolean bindActivity(Context context) {
      CommonUtils.checkNotNull(context, "context");
      // The weak reference is replaced only when the context unwraps to an activity, returning
      // true; otherwise the previously bound activity stays and false is returned.
      Activity activity = UiUtils.unwrapActivity(context);
      boolean bound;
      if (activity != null) {
         currentActivityRef = new WeakReference<>(activity);
         bound = true;
      } else {
         bound = false;
      }

      return bound;
   }

   public static void setApplicationContext(Context context) {
      // Stores the application-level context, not the one passed in.
      appContext = context.getApplicationContext();
   }

   public static Activity getCurrentActivity() {
      // Reads the field once into a local so the null check and get() see the same reference;
      // returns null when nothing is bound or the activity has been collected.
      WeakReference<Activity> activityRef = currentActivityRef;
      Activity activity;
      if (activityRef != null) {
         activity = activityRef.get();
      } else {
         activity = null;
      }

      return activity;
   }
}
