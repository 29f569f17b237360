/*
 * A Jackson type token that lets interceptSend read the XHR headers JSON as a string map.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class HeadersTypeReference internal constructor() : TypeReference<Map<String, String>>()
