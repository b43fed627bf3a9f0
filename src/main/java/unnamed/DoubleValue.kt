/*
 * Wraps a Double constant whose type is the module's built-in double type.
 */
package unnamed

// 双精度浮点值封装
class DoubleValue(value: Double) : ValueWrapper<Double>(value) {

    // 转换为kotlin类型
    override fun convert(module: ModuleContext): TypeRef {
        return module.builtIns.doubleType
    }

    // 显示格式
    override fun toString(): String = "$value.toDouble()"
}
