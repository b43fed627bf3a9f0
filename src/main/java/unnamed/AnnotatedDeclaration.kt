package unnamed

interface AnnotatedDeclaration : AdLoadable {

    /**
     * Returns the first annotation whose key resolves to [fqName], or null.
     */
    override fun findAnnotation(fqName: AdQuery): AdItem2? {
        for (it in annotations) {
            if (it.key?.query == fqName)
                return it
        }
        return null
    }
}
