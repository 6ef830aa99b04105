package unnamed

/** = kotlin.jvm.functions.Function0: any 0-argument Kotlin function (unnamed.Function0 included). */
typealias NoArgFunction = kotlin.Function0<*>
