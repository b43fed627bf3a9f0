package unnamed

interface KotlinClassFinder : DeclarationContainer {

    sealed class KotlinClassLookup {

        val kotlinClass: AppClassReader?
            get() = (this as? KotlinClassResult)?.binaryClass

        class KotlinClassResult(val binaryClass: AppClassReader, private val content: ByteArray? = null) : KotlinClassLookup()

        class FileContentResult protected constructor() : KotlinClassLookup() {

            private lateinit var fileContent: ByteArray

            fun getContent(): ByteArray {
                return fileContent
            }
        }
    }

    /**
     * Finds the [KotlinClassLookup] for the specified [classKey], or null.
     */
    fun findKotlinClass(classKey: AdConfig): KotlinClassLookup?

    /**
     * Finds the [KotlinClassLookup] for the specified [classId], or null.
     */
    fun findKotlinClassOrContent(classId: AdKey): KotlinClassLookup?

}
