package unnamed

/** = kotlin.jvm.functions.Function1: any 1-argument Kotlin function (unnamed.Function1 included). */
typealias OneArgFunction = kotlin.Function1<*, *>
