/*
 * Finds a class by id by scanning the package fragments for the id's package, asking each
 * LookupPackageFragment's class data finder and returning the first non-null result; other
 * fragment types are skipped, and null means no fragment had it.
 */
package unnamed

// 包片段类查找器类
class PackageFragmentClassFinder(private val packageFragmentProvider: PackageFragmentSource) : ClassLookup {

    override fun findClass(classId: ClassIdentifier): ClassEntry? {
        // 遍历包片段以查找匹配的类
        for (packageFragment in packageFragmentProvider.packageFragments(classId.getPackageFqName())) {
            if (packageFragment is LookupPackageFragment) {
                // 在包片段中查找类
                val deserializedClassDescriptor = packageFragment.getClassDataFinder().findClass(classId)
                if (deserializedClassDescriptor != null) {
                    return deserializedClassDescriptor
                }
            }
        }
        return null
    }
}
