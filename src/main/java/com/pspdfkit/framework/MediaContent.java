/*
 * Describes one playable media item taken from an annotation. A rich media annotation gives an
 * embedded video whose flags come from its property set, and a link annotation whose URI action
 * parses as a media URI gives a local video whose options come from a bracketed, comma-separated
 * list. createUriSingle resolves the media URI on the IO scheduler and caches it in contentUri.
 * deleteTempFile either deletes the file behind that cached URI or, if nothing is cached yet, sets
 * pendingDelete so the deletion runs when resolution ends. getUriAsync resolves the separate cover
 * image path.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.actions.MediaOptions;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import o.Annotation;
import o.AssetUris;
import o.MediaAction;
import o.MediaPlayback;
import o.LinkAnnotation;
import o.ResultListener;
import o.RichMediaAnnotation;
import o.UriAction;

public class MediaContent {

    /**
     * EMBEDDED_VIDEO comes from rich media annotations and LOCAL_VIDEO from link annotations; only
     * EMBEDDED_VIDEO ever has a file deleted by deleteTempFile.
     */
    enum VideoSource {
        EMBEDDED_VIDEO,
        LOCAL_VIDEO
    }

    private final Annotation      annotation;
    private final VideoSource     sourceType;
    private final boolean         autoPlay;
    private final boolean         controlsEnabled;
    private final String          mediaPath;
    private final DisplayMode displayMode;
    /**
     * For link media this is the parsed offset option multiplied by 1000, for example offset:5
     * gives 5000; for rich media it is 0.
     */
    private final int             offset;

    /**
     * Atomic reference to a cached content URI.
     */
    private final AtomicReference<Uri> contentUri = new AtomicReference<>(null);

    /**
     * Atomic boolean that indicates whether the temporary file created for this media was flagged
     * for deletion.
     */
    private final AtomicBoolean pendingDelete = new AtomicBoolean(false);

    /**
     * A mutable flag that is only set from outside and read back through isFullscreen; nothing
     * else in this class uses it.
     */
    private boolean fullscreen = false;

    private MediaContent(@NonNull Annotation annotation, @NonNull VideoSource sourceType, boolean autoPlay, boolean controlsEnabled, int offset, String displayMode, String coverImage) {
        this.annotation = annotation;
        this.sourceType = sourceType;
        this.autoPlay = autoPlay;
        this.controlsEnabled = controlsEnabled;
        this.offset = offset;
        // Matching ignores case, and null or any unrecognised value maps to NONE, so rich media,
        // which passes null, always gets NONE.
        this.displayMode = "preview".equalsIgnoreCase(displayMode) ? DisplayMode.PREVIEW :
                "image".equalsIgnoreCase(displayMode) ? DisplayMode.IMAGE :
                        "clear".equalsIgnoreCase(displayMode) ? DisplayMode.CLEAR : DisplayMode.NONE;
        // Holds the coverImage option. It is null for rich media, which makes getUriAsync return
        // an empty Maybe.
        this.mediaPath = coverImage;
    }

    @Nullable
    public static MediaContent fromAnnotation(@NonNull Annotation annotation) {
        if (annotation instanceof RichMediaAnnotation) {
            // A missing option set becomes an empty set, so both autoplay and controls are off. A
            // present set is copied with EnumSet.copyOf before it is read.
            EnumSet<MediaOptions> mediaOptions = ((RichMediaAnnotation) annotation).properties.get(7001, EnumSet.class);
            if (mediaOptions == null) {
                mediaOptions = EnumSet.noneOf(MediaOptions.class);
            } else {
                mediaOptions = EnumSet.copyOf(mediaOptions);
            }
            return new MediaContent(annotation, VideoSource.EMBEDDED_VIDEO, mediaOptions.contains(MediaOptions.AUTO_PLAY), mediaOptions.contains(MediaOptions.CONTROLS_ENABLED), 0, null, null);
        } else if (annotation instanceof LinkAnnotation) {
            MediaUri mediaUri = findMediaUri((LinkAnnotation) annotation);
            if (mediaUri != null) {
                String mediaParams = mediaUri.options;
                MediaPlayback.MediaParams params = new MediaPlayback.MediaParams();
                if (mediaParams != null) {
                    // Example: "[autoplay:true,offset:5,coverMode:Clear]" loses its brackets and
                    // splits into three entries, giving autoPlay true, offset 5 and coverMode
                    // "Clear", which maps to CLEAR.
                    String currentParam = mediaParams;
                    if (currentParam.contains("[")) {
                        currentParam = currentParam.replace("[", "");
                    }
                    if (currentParam.contains("]")) {
                        currentParam = currentParam.replace("]", "");
                    }

                    String[] options = currentParam.split(",");
                    for (String s : options) {
                        // Entries are not trimmed, so " offset:5" matches no key and is ignored,
                        // as are unknown keys. Autoplay is true whenever the entry ends in "true".
                        // A non-numeric offset makes Integer.parseInt throw NumberFormatException
                        // out of this method.
                        if (s.startsWith("autoplay:")) params.autoPlay = s.endsWith("true");
                        else if (s.startsWith("offset:")) params.offset = Integer.parseInt(s.replace("offset:", ""));
                        else if (s.startsWith("coverMode:")) params.coverMode = s.substring("coverMode:".length());
                        else if (s.startsWith("coverImage:")) params.coverImage = s.substring("coverImage:".length());
                    }
                }
                // Controls are always enabled for link media, whatever the options say.
                return new MediaContent(annotation, VideoSource.LOCAL_VIDEO, params.autoPlay, true, params.offset * 1000, params.coverMode, params.coverImage);
            }
        }
        // Reached for any other annotation type, and for link annotations without a media-type URI
        // action.
        return null;
    }

    private void deleteIfPending() throws Exception {
        if (pendingDelete.get()) {
            deleteTempFile();
        }
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void deleteTempFile() {
        // Local videos are never temporary copies, so there is nothing to delete.
        if (sourceType == VideoSource.LOCAL_VIDEO) return;
        Uri tempUri = contentUri.get();
        if (tempUri == null) {
            // No URI has been resolved yet, so the file is deleted once resolving terminates.
            pendingDelete.set(true);
        } else {
            File file = new File(tempUri.getPath());
            if (file.isFile()) {
                PdfLog.d("PSPDFKit.MediaContent", "Deleting temporary media file for annotation: " +
                        annotation);
                // If the delete fails the flag stays set, so the next deleteIfPending, for example
                // after a later resolution, tries again.
                pendingDelete.set(!file.delete());
            }
        }
    }

    /**
     * Returns the annotation that was used to create this media content object.
     *
     * @return The annotation that was used to create this media content object.
     */
    @NonNull
    public Annotation getAnnotationRef() {
        return annotation;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public String getFileName() {
        if (annotation instanceof RichMediaAnnotation) {
            return ((RichMediaAnnotation)annotation).properties.getString(7002);
        } else if (annotation instanceof LinkAnnotation) {
            MediaUri mediaUri = findMediaUri((LinkAnnotation) annotation);
            // Gives the last path segment of the media URI, or "" when the link holds no media
            // URI.
            return mediaUri != null ? Uri.parse(mediaUri.uriString).getLastPathSegment() : "";
        }
        return "";
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isControlsEnabled() {
        return controlsEnabled;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Resolution order: an existing file on disk wins, then the asset or localhost prefixes, and
     * otherwise the path is parsed as a URI.
     */
    private Uri resolveLocalUri(Context context) throws Exception {
        final File file = new File(mediaPath);
        if (file.exists()) {
            return Uri.fromFile(file);
        }
        if(mediaPath.startsWith("file:///android_asset/") || mediaPath.startsWith("localhost/")) {
            // The prefix is removed and the rest is appended to the asset base URI, so
            // "localhost/cover.png" becomes the base URI plus "cover.png".
            return AssetUris.getBaseUri(context).buildUpon().appendPath(mediaPath.replace("file:///android_asset/", "").replace("localhost/", "")).build();
        }
        return Uri.parse(mediaPath);
    }

    @Nullable
    private static MediaUri findMediaUri(@NonNull LinkAnnotation annotation) {
        final MediaAction actionAnnotation = annotation.delegate.getAction();
        if (actionAnnotation instanceof UriAction) {
            String uri = ((UriAction) actionAnnotation).uri;
            if (uri != null) {
                MediaUri mediaUri = MediaUri.parse(uri);
                // A URI action whose parsed type is not MEDIA is treated the same as having no
                // media URI.
                return mediaUri.type == MediaUri.UriType.MEDIA ? mediaUri : null;
            }
        }
        return null;
    }

    @Nullable
    private static Uri resolveUriFor(Context context, ResultListener resultListener, @NonNull LinkAnnotation annotation) throws Exception {
        if (annotation instanceof RichMediaAnnotation) return ((RichMediaAnnotation) annotation).resolveUri(context, resultListener);

        // Uri.EMPTY, not null, is returned when the link has no media URI.
        Uri uri = Uri.EMPTY;
        MediaUri mediaUri = findMediaUri(annotation);
        if (mediaUri != null) {
            // Media paths starting with "localhost/" are served from the asset base URI instead of
            // being parsed directly.
            if(mediaUri.type == MediaUri.UriType.MEDIA && mediaUri.uriString.startsWith("localhost/")) {
                return AssetUris.getBaseUri(context).buildUpon().appendPath(mediaUri.uriString.replace("localhost/", "")).build();
            }
            uri = Uri.parse(mediaUri.uriString);
        }
        return uri;
    }

    /**
     * Resolves a URI for the media content of the given annotation.
     *
     * @param context        The context from which this method is called.
     * @param resultListener The listener passed on when resolving the URI of a rich media annotation.
     * @return A Single which yields a URI for the underlying media.
     */
    public Single<Uri> createUriSingle(@NonNull final Context context, @NonNull final ResultListener resultListener) {
        // Resolution runs on the IO scheduler, and a successful URI is cached for deleteTempFile.
        // After success or error, deleteIfPending completes a deletion that was requested while
        // the URI was still unresolved.
        return Single.just(annotation)
                .cast(LinkAnnotation.class)
                .map((Function<LinkAnnotation, Uri>) annotation -> resolveUriFor(context, resultListener, annotation))
                .doOnSuccess(contentUri::set)
                .doAfterTerminate(this::deleteIfPending)
                .subscribeOn(Schedulers.io());
    }

    public Maybe<Uri> getUriAsync(Context context) {
        // Without a cover image path there is nothing to resolve, so the Maybe completes empty.
        if (mediaPath == null) return Maybe.empty();
        return Maybe.fromCallable(() -> resolveLocalUri(context));
    }

    public enum DisplayMode {
        PREVIEW,
        IMAGE,
        CLEAR,
        NONE
    }
}
