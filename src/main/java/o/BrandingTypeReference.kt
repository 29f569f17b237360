/*
 * Keeps the Map<String, Any> generic type available to Jackson at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class BrandingTypeReference: TypeReference<Map<String, Any>>()
