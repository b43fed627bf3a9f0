/*
 * Describes settings for a descriptor renderer: excluded annotation classes and the
 * annotation-argument policy can be read and written, while the other flags, format, modifiers,
 * parameter-name policy and type normalizer can only be set.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface RendererOptions {
    fun getExcludedTypeAnnotationClasses(): Set<QualifiedName>

    fun setExcludedTypeAnnotationClasses(set: Set<QualifiedName>)

    fun getAnnotationArgumentsRenderingPolicy(): AnnotationArgumentsRenderingPolicy

    fun setAnnotationArgumentsRenderingPolicy(policy: AnnotationArgumentsRenderingPolicy)

    /**
     * Not stored: read from the current policy each time, so setting a new policy changes it at
     * once.
     */
    val isIncludeAnnotationArguments: Boolean
        get() = getAnnotationArgumentsRenderingPolicy().includeAnnotationArguments

    /**
     * Also read from the policy on each access, e.g. a policy whose
     * includeEmptyAnnotationArguments is false makes this false.
     */
    val isIncludeEmptyAnnotationArguments: Boolean
        get() = getAnnotationArgumentsRenderingPolicy().includeEmptyAnnotationArguments

    fun setAlwaysRenderModifiers(enabled: Boolean)

    fun setRenderingFormat(format: RenderingFormat)

    fun setDebugMode(enabled: Boolean)

    fun setClassWithPrimaryConstructor(enabled: Boolean)

    fun setVerbose(enabled: Boolean)

    fun setUnitReturnType(enabled: Boolean)

    fun setWithDefinedIn(enabled: Boolean)

    fun setModifiers(set: Set<DescriptorRendererModifier>)

    fun setReceiverAfterName(enabled: Boolean)

    fun setParameterNameRenderingPolicy(policy: ParameterNameRenderingPolicy)

    fun setReceiverAnnotations(enabled: Boolean)

    fun setTypeNormalizer(typeNormalizer: TypeNormalizer)
}
