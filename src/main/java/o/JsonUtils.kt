package o

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.User

@Throws(JsonProcessingException::class)
fun parseMap(json: String): Map<String, Any> {
    // An anonymous TypeReference subclass keeps the generic types at runtime for Jackson.
    return JsonSupport.mapper().readValue(json, object : TypeReference<Map<String, Any>>() {})
}

@Throws(JsonProcessingException::class)
fun parseStringList(json: String) = JsonSupport.mapper().readValue(json, object : TypeReference<List<String>>() {})

/**
 * A JSON null literal yields null here.
 */
@Throws(JsonProcessingException::class)
fun parseUser(user: String): User? = JsonSupport.mapper().readValue(user, object : TypeReference<User>() {})
