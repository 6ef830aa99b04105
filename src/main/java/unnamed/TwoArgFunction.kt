package unnamed

/** = kotlin.jvm.functions.Function2: any 2-argument Kotlin function (unnamed.Function2 included). */
typealias TwoArgFunction = kotlin.Function2<*, *, *>
