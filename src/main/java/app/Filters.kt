/*
 * Wraps a map from filter parameter names to their value lists. Equality, hash code and text form
 * all delegate to that map, so two instances holding equal maps are equal.
 */
package app

/**
 * @property filters The map of filter parameters and their values.
 */
class Filters(val filters: Map<String, List<String>>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Filters) return false

        if (filters != other.filters) return false

        return true
    }

    override fun hashCode(): Int {
        return filters.hashCode()
    }

    override fun toString(): String {
        return "Filters(" +
                "filters=$filters" +
                ')'
    }

}
