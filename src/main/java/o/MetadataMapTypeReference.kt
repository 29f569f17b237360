/*
 * Carries the Map<String, Any> type so Jackson deserializes JSON objects into maps.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MetadataMapTypeReference : TypeReference<Map<String, Any>>() {

}
