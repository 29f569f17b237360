/*
 * Captures the Map<String, Any> type so Jackson can read whole socket messages.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class ParsedMessageType : TypeReference<Map<String, Any>>()
