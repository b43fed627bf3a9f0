/*
 * Forwards every MemberScope query unchanged to the scope from getDelegate, which subclasses
 * supply and which is fetched again on each call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// 代理成员作用域实现
abstract class DelegatingMemberScope : MemberScope {

    abstract fun getDelegate(): MemberScope

    override fun 想想想想畅转转玩玩转(name: Identifier, location: LookupSite): Collection<sd4> {
        return getDelegate().想想想想畅转转玩玩转(name, location)
    }

    // 获取类标识符
    override fun getContributedClassifier(name: Identifier, location: LookupSite): Classifier? {
        return getDelegate().getContributedClassifier(name, location)
    }

    // 记录查找
    override fun recordLookup(name: Identifier, location: LookupSite) {
        getDelegate().recordLookup(name, location)
    }

    // 获取贡献描述符
    override fun getContributedDescriptors(kindFilter: KindFilter, nameFilter: (Identifier) -> Boolean): Collection<Declaration> {
        return getDelegate().getContributedDescriptors(kindFilter, nameFilter)
    }

    override fun 玩畅畅想畅转畅畅想转(name: Identifier, location: LookupSite): Collection<od4> {
        return getDelegate().玩畅畅想畅转畅畅想转(name, location)
    }

    override fun 想畅畅畅转(): Set<Identifier> {
        return getDelegate().想畅畅畅转()
    }

    override fun 转想玩畅想(): Set<Identifier> {
        return getDelegate().转想玩畅想()
    }

    // 获取类标识符名称
    override fun getClassifierNames(): Set<Identifier>? {
        return getDelegate().getClassifierNames()
    }

    // 获取根作用域
    fun getRootScope(): MemberScope {
        val memberScope = getDelegate()
        return if (memberScope is DelegatingMemberScope) {
            (memberScope as DelegatingMemberScope).getRootScope()
        } else memberScope
    }
}
