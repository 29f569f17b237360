package o

/**
 * Config shared by the list controllers; FilterListController loads it with its own class.
 */
object SharedConfig
