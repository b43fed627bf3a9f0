/*
 * Holds a byte constant typed as the module's byte, printed like 5.toByte().
 */
package unnamed

class ByteConstantValue(value: Byte) : ConstantValue<Byte>(value) {
    override fun getType(module: ModuleDescriptor): SimpleType = module.builtIns.byteType

    override fun toString(): String = "${value.toInt()}.toByte()"
}
