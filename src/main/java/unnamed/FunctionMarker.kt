package unnamed

/** = kotlin.Function: marker of every Kotlin function object. */
typealias FunctionMarker = kotlin.Function<*>
