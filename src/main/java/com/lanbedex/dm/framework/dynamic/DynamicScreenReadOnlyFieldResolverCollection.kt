/*
 * Keeps one shared, duplicate-free set of read-only data resolvers in the companion instance,
 * filled by add and emptied by clear.
 */
package com.lanbedex.dm.framework.dynamic

class DynamicScreenReadOnlyFieldResolverCollection {
    private val resolvers = mutableSetOf<DynamicScreenReadOnlyDataResolver>()

    fun clear() = resolvers.clear()

    /**
     * Hands out the backing set itself, not a copy.
     */
    fun list() = resolvers

    fun add(dynamicScreenReadOnlyDataResolver: DynamicScreenReadOnlyDataResolver) {
        resolvers.add(dynamicScreenReadOnlyDataResolver)
    }

    companion object {
        val instance: DynamicScreenReadOnlyFieldResolverCollection =
            DynamicScreenReadOnlyFieldResolverCollection()
    }
}
