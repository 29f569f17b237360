package common

import java.util.UUID

/**
 * The default token, and a source of new random tokens.
 */
object Tokens {
    @JvmField
    val DEFAULT: Any = TypedToken()

    object Source {
        @JvmStatic
        fun next(): String = UUID.randomUUID().toString()
    }
}
