/*
 * Combines several MemberProvider delegates into one and queries each in list order. The
 * name-listing calls return one list holding every delegate's names, in order, with duplicates
 * kept. The lookup calls pass the same result collection to each delegate, so that collection
 * gathers whatever each delegate adds.
 */
package unnamed

class CompositeMemberScope(private val inner: List<MemberProvider>) : MemberProvider {
    override fun getFunctionNames(thisDescriptor: AdResult): List<AdContext> {
        val result = ArrayList<AdContext>()
        for (delegate in inner) {
            result.addAll(delegate.getFunctionNames(thisDescriptor))
        }
        return result
    }

    /**
     * The result collection is shared, so the first delegate's additions come first. This method
     * returns nothing itself, so the caller reads the gathered output from that collection.
     */
    override fun getFunctions(thisDescriptor: AdResult, name: AdContext, result: Collection<AdChainProvider>) {
        for (delegate in inner) {
            delegate.getFunctions(thisDescriptor, name, result)
        }
    }

    override fun getProperties(thisDescriptor: AdResult, name: AdContext, result: Collection<AdChainProvider>) {
        for (delegate in inner) {
            delegate.getProperties(thisDescriptor, name, result)
        }
    }

    override fun getConstructors(thisDescriptor: AdResult, result: List<SubstitutableType>) {
        for (delegate in inner) {
            delegate.getConstructors(thisDescriptor, result)
        }
    }

    override fun getVariableNames(thisDescriptor: AdResult): List<AdContext> {
        val result = ArrayList<AdContext>()
        for (delegate in inner) {
            result.addAll(delegate.getVariableNames(thisDescriptor))
        }
        return result
    }
}
