package unnamed

/** = kotlin.jvm.internal.FunctionBase: a Kotlin function object that knows its arity. */
typealias ArityFunction = kotlin.jvm.internal.FunctionBase<*>

fun ArityFunction.arity(): Int = arity
