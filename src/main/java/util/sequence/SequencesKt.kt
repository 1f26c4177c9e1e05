package util.sequence

/** Iterator to sequence. */
fun <T> Iterator<T>.asSequence(): Sequence<T> {
    // The sequence can be iterated only once; a second pass throws IllegalStateException.
    return Sequence { this }.constrainOnce()
}

/** Size of a collection, or 10 for any other iterable. */
fun Iterable<*>.sizeOrDefault(): Int {
    // Ten is only a size guess for non-collections.
    return if (this is Collection) this.size else 10
}

/** Flattens list of lists. */
fun <T> List<Iterable<T>>.flatten(): ArrayList<T> {
    val target = ArrayList<T>()
    for (el in this) {
        el.toCollection(target)
    }
    return target
}
