/*
 * Captures List<Map<String, Any>> as a Jackson type token for generic deserialization.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class ListOfMapTypeReferenceC : TypeReference<List<Map<String, Any>>>()
