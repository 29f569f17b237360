/*
 * Jackson type token for reading JSON into a nullable String-keyed map.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class StringObjectMapTypeB : TypeReference<Map<String?, Any?>?>() {

}
