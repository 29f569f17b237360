package common

/**
 * A token of a type; Tokens.DEFAULT is one.
 */
class TypedToken
