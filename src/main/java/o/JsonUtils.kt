/*
 * Parses JSON strings with the shared Jackson ObjectMapper into a string-keyed map, a string list
 * or a User; the anonymous TypeReference subclasses keep the generic target types, and malformed
 * input throws JsonProcessingException.
 */
package o

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.User
import com.prirero.android.utils.ObjectMapperFactory

@Throws(JsonProcessingException::class)
fun parseMap(json: String): Map<String, Any> {
    return ObjectMapperFactory.getObjectMapper().readValue(json, object : TypeReference<Map<String, Any>>() {})
}

@Throws(JsonProcessingException::class)
fun parseStringList(json: String) = ObjectMapperFactory.getObjectMapper().readValue(json, object : TypeReference<List<String>>() {})

/**
 * The return type is nullable because Jackson yields null for a JSON null literal.
 */
@Throws(JsonProcessingException::class)
fun parseUser(user: String): User? = ObjectMapperFactory.getObjectMapper().readValue(user, object : TypeReference<User>() {})
