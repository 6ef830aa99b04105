package unnamed

/** = kotlin.jvm.functions.Function3: any 3-argument Kotlin function (unnamed.Function3 included). */
typealias ThreeArgFunction = kotlin.Function3<*, *, *, *>
