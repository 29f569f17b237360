package common

/**
 * The repository a SurrogateBase works with.
 */
class SurrogateRepository
