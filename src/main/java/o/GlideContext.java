/*
 * Holds the shared objects an image-loading request needs: engine, registry, request listeners,
 * transition options, experiment flags and log level, all behind an application-level Context.
 * Everything is fixed at construction except the request options. getRequestOptions builds those
 * once from the factory and then returns the same cached instance on every later call.
 */
package o;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide.RequestOptionsFactory;
import com.bumptech.glide.GlideExperiments;
import com.bumptech.glide.Registry;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

import java.util.List;
import java.util.Map;

public final class GlideContext extends ContextWrapper {
  public final Engine engine;
  /**
   * Generic transition options shared by every instance of the class.
   */
  static final TransitionOptions<?, ?> DEFAULT_TRANSITION_FACTORY = new GenericTransitionOptions<>();
  public final Registry registry;

  public final GlideExperiments experiments;

  public final int logLevel;

  private final RequestOptionsFactory requestOptionsFactory;
  final List<RequestListener<Object>> defaultRequestListeners;
  private RequestOptions requestOptions;
  final RequestOptionsFactory defaultRequestOptionsFactory;
  final Map<Class<?>, TransitionOptions<?, ?>> transitionFactories;

  public GlideContext(Context context, Engine engine, Registry registry, ImageViewTargetFactory imageViewTargetFactory, RequestOptionsFactory requestOptionsFactory, Map<Class<?>, TransitionOptions<?, ?>> transitionFactories, List<RequestListener<Object>> defaultRequestListeners, RequestOptionsFactory defaultRequestOptionsFactory, GlideExperiments experiments, int logLevel) {
    // Wraps the application context rather than the one passed in, so keeping this object does not
    // hold on to an Activity context given by the caller.
    super(context.getApplicationContext());
    this.engine = engine;
    this.registry = registry;
    // Used only on the first getRequestOptions call, when no options are cached yet.
    this.requestOptionsFactory = requestOptionsFactory;
    this.defaultRequestListeners = defaultRequestListeners;
    this.transitionFactories = transitionFactories;
    this.defaultRequestOptionsFactory = defaultRequestOptionsFactory;
    this.experiments = experiments;
    this.logLevel = logLevel;
  }

  public final RequestOptions getRequestOptions() {
    RequestOptions result;
    // Locking on this instance means concurrent first calls build the options only once, and all
    // callers get the same instance.
    synchronized(this) {
      // Built lazily on first access and cached afterwards
      if(this.requestOptions == null) {
        // lock() freezes the built options, so the cached copy shared by all callers cannot be
        // changed.
        this.requestOptions = this.requestOptionsFactory.build().lock();
      }


      result = this.requestOptions;
    }


    return result;
  }
}
