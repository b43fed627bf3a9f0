/*
 * Describes a property read from serialized metadata, keeping the protobuf record, name resolver,
 * type table and version requirements alongside the usual descriptor attributes. The base class
 * always receives AdSource2.NONE and a fixed false in the slot between isExpect and isExternal.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class DeserializedPropertyDescriptor(
    containingDeclaration: Descriptor2,
    original: PropertyDescriptorView?,
    annotations: AnnotationSet,
    modality: Modality,
    visibility: DescriptorVisibility,
    isVar: Boolean,
    name: AdContext,
    kind: CallableMemberDescriptor.Kind,
    isLateInit: Boolean,
    isConst: Boolean,
    isExternal: Boolean,
    isDelegated: Boolean,
    isExpect: Boolean,
    override val proto: ProtoBuf.Property,
    override val nameResolver: NameResolver,
    override val typeTable: NullableTypeTable,
    val versionRequirementTable: VersionRequirementTable,
    override val containerSource: ContainerSource?
) : PropertyDescriptorBase(
    containingDeclaration, original, annotations, modality, visibility, isVar, name, kind,
    AdSource2.NONE, isLateInit, isConst, isExpect, false,
    isExternal, isDelegated
), ProtoBackedMember {

    /**
     * Reads the external bit from the protobuf flags instead of the constructor argument, so the
     * stored record decides.
     */
    override fun isExternal(): Boolean = ProtoFlags.IS_EXTERNAL_PROPERTY.get(proto.flags)

    override fun createCopy(
        newOwner: Descriptor2, newModality: Modality, newVisibility: DescriptorVisibility,
        entranceView: PropertyDescriptorView?, kind: CallableMemberDescriptor.Kind, newName: AdContext,
        source: AdSource2
    ): PropertyDescriptorBase =
        DeserializedPropertyDescriptor(
            newOwner, entranceView, annotations, newModality, newVisibility,
            isVar, newName, kind,
            isLateInit, isConst, isExternal(), isDelegated, isExpect, proto,
            nameResolver, typeTable, versionRequirementTable, containerSource
        )

}
