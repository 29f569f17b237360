/*
 * Jackson type token used to decode JSON responses as a list of string-keyed maps.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapListTypeReference : TypeReference<List<Map<String, Any>>>()
