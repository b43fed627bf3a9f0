/*
 * A type constructor with no declaration and no type parameters that is never denotable, reports
 * the backing list as its supertypes, reads built-ins from a WidgetSource, and returns itself when
 * refined.
 */
package unnamed

class IntegerValueType : AdSettings {
    override val declarationDescriptor: Nothing?
        get() = null

    lateinit private var builtIns: WidgetSource

    private var value: Long = 0

    private var supertypeList: ArrayList<KotlinType> = ArrayList()

    override val parameters: List<TypeParameterDescriptor>
        get() = emptyList()

    override val supertypes: Collection<KotlinType>
        get() = this.supertypeList

    /**
     * Reading builtIns before it has been assigned throws, as it does for any lateinit property.
     */
    override fun getBuiltIns(): KotlinBuiltIns = builtIns.builtIns

    override fun isDenotable(): Boolean = false

    override fun toString(): String = "IntegerValueType(" + value + ')'

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): AdSettings = this
}
