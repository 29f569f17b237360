package o;

/**
 * The context a JsonWritable reads a JSON object in.
 */
interface JsonEntityContext {
}
