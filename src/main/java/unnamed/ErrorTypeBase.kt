package unnamed

// Error constant: its value cannot be read, it converts to an error type carrying the message
abstract class ErrorTypeBase : ValueWrapper<UnitType>(UnitType) {

    override fun getValue(): UnitType {
        throw UnsupportedOperationException()
    }

    companion object {
        fun create(message: String): ErrorTypeBase = MessageErrorType(message)
    }

    class MessageErrorType(
            private val message: String
    ) : ErrorTypeBase() {
        override fun toString(): String = message

        override fun convert(module: WidgetSource): AbstractSimpleType {
            return ErrorUtils.createErrorType(message)
        }
    }
}
