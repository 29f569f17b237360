package o;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.Registry;

import java.util.List;
import java.util.Map;

/**
 * Context wrapper that carries the engine, registry, options and log level shared by loads.
 */
public final class GlideContext extends ContextWrapper {
  public final Engine engine;
  static final TransitionFactory<?, ?> DEFAULT_TRANSITION_FACTORY = new DefaultTransitionFactory<>();
  public final Registry registry;

  public final GlideOptions options;

  public final int logLevel;

  private final com.bumptech.glide.Glide.write arrayPool;
  final List<ImageHeaderParser<Object>> imageHeaderParsers;
  private RequestOptions requestOptions;
  final RequestOptionsFactory defaultRequestOptionsFactory;
  final Map<Class<?>, TransitionFactory<?, ?>> transitionFactories;

  public GlideContext(Context context, Engine engine, Registry registry, ContextValues values, com.bumptech.glide.Glide.write arrayPool, Map<Class<?>, TransitionFactory<?, ?>> transitionFactories, List<ImageHeaderParser<Object>> imageHeaderParsers, RequestOptionsFactory defaultRequestOptionsFactory, GlideOptions options, int logLevel) {
    // The application context is wrapped rather than the caller's, so holding this object does not
    // keep a short-lived context such as an activity alive.
    super(context.getApplicationContext());
    this.engine = engine;
    this.registry = registry;
    this.arrayPool = arrayPool;
    this.imageHeaderParsers = imageHeaderParsers;
    this.transitionFactories = transitionFactories;
    this.defaultRequestOptionsFactory = defaultRequestOptionsFactory;
    this.options = options;
    this.logLevel = logLevel;
  }

  public final RequestOptions getRequestOptions() {
    RequestOptions result;
    // The lock makes the null check and assignment one step, so concurrent first callers build the
    // options once and all receive the same instance.
    synchronized(this) {
      // Built lazily on first access and cached afterwards
      if(this.requestOptions == null) {
        this.requestOptions = this.arrayPool.read().MediaDescriptionCompat();
      }


      result = this.requestOptions;
    }


    return result;
  }
}
