/*
 * Marker interface that adds no members to GeneratedAppGlideModule.Extension.
 */
package o;

public interface ModelLoaderHolder extends GeneratedAppGlideModule.Extension {
}
