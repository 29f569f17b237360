package o;

/**
 * An entity that a JsonWritable produces from a JSON object.
 */
interface JsonEntity {
}
