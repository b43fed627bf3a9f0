/*
 * Indexes the class entries of a metadata package fragment by the key that ClassIdMapper derives
 * from each entry's name index, then answers lookups by wrapping the matching entry with the
 * shared resolver, metadata version and a per-key source value.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class ClassProtoSource(
        proto: ProtoBuf.PackageFragment,
        private val nameResolver: ProtoNameResolver,
        private val metadataVersion: ProtoMetadataVersion,
        private val classSource: (AdKey) -> SourceInfo
) : ClassFinder {
    /**
     * associateBy keeps the last entry when two entries map to the same key.
     */
    private val classProtos: Map<AdKey, ProtoBuf.Class> = proto.class_List.associateBy { ClassIdMapper.getClassId(nameResolver, it.fqName) }

    override fun findClass(classId: AdKey): ClassProtoData? {
        // Unknown keys give null, and classSource is called only for keys that are present, once
        // per lookup.
        return classProtos[classId]?.let { classProto ->
            ClassProtoData(nameResolver, classProto, metadataVersion, classSource(classId))
        }
    }

    val classIds: Collection<AdKey>
        get() = classProtos.keys
}
