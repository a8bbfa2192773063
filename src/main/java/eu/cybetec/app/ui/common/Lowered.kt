package eu.cybetec.app.ui.common

/**
 * Casts a composable lambda to its lowered form (its parameters, then the Composer and the change
 * masks), so code that passes the Composer explicitly can run it. A plain `as FunctionN<…>` fails
 * Kotlin's arity check at run time; this generic cast does not.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> lowered(f: Any): T = f as T
