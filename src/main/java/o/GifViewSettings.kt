package o

/**
 * Settings of the pooled GIF web views (WebGifViewPool).
 */
enum class GifViewSettings {
    DEFAULT
}
