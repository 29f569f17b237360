/*
 * Captures Map<String, Any> for Jackson when converting a message's signal entry.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class SignalPayloadType : TypeReference<Map<String, Any>>()
