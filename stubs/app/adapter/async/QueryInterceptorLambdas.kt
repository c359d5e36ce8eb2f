// Stand-in for the query-callback lambdas of Room's QueryInterceptorDatabase, which R8 made static (private in the served Room 2.6.1): no logic.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package app.adapter.async

import androidx.room.QueryInterceptorDatabase

internal object QueryInterceptorLambdas {
    @JvmStatic fun Q(database: QueryInterceptorDatabase?, sql: String?, bindArgs: Array<Any?>?) {}

    @JvmStatic fun a(database: QueryInterceptorDatabase?, sql: String?, bindArgs: List<Any?>?) {}
}
