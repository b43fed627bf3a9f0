/*
 * Collects the characters, byte tokens and message texts shared by JSON reading and writing code.
 * It also holds two bounded lookups into JsonCharTables that fall back to 0 or NUL outside their
 * range.
 */
package unnamed

/**
 * Constants for the JSON format.
 */
internal object JsonConstants {
    const val NUL_CHAR: Char = '\u0000'
    const val LBRACE: Char = '{'
    const val RBRACE: Char = '}'
    const val LBRACKET: Char = '['
    const val RBRACKET: Char = ']'
    const val COLON: Char = ':'
    const val COMMA: Char = ','
    const val QUOTE: Char = '"'
    const val BACKSLASH: Char = '\\'

    const val TOKEN_NUMBER: Byte = 0x3
    const val TOKEN_STRING: Byte = 0x8

    const val NEWLINE: Byte = '\n'.code.toByte()
    const val TAB_TOKEN: Byte = '\t'.code.toByte()
    const val BELL_TOKEN: Byte = 7

    const val NUL_TOKEN: Byte = 0x00

    const val SPACE: Int = 0x20
    const val TOKEN_ONE: Byte = 0x01
    const val TOKEN_TWO: Byte = 0x02
    const val TOKEN_FOUR: Byte = 0x04
    const val TOKEN_FIVE: Byte = 0x05
    const val TOKEN_SIX: Byte = 0x06

    const val ASCII_DEL: Byte = 0x7f

    /**
     * 'u' is code 117, so lookupEscape indexes ESCAPE_TABLE only for 0 to 116, and that table
     * needs at least 117 entries.
     */
    private const val ESCAPE_U_INDEX = 'u'.code
    /**
     * '~' is code 126, so classifyChar reads CLASS_TABLE only for codes 0 to 125; '~' itself and
     * anything above it get class 0.
     */
    private const val ESCAPE_TABLE_SIZE_LOW = '~'.code

    const val UNICODE_ESCAPE_CHAR = 'u'

    /**
     * Get character class of [i]. Return 0 for values >= '~'.
     */
    fun classifyChar(i: Char): Byte =
        if (i.code < ESCAPE_TABLE_SIZE_LOW) JsonCharTables.CLASS_TABLE[i.code]
        else 0

    /**
     * Get escape char for [i]. Return NUL for values >= 'u'.
     */
    fun lookupEscape(i: Int): Char =
        if (i < ESCAPE_U_INDEX) JsonCharTables.ESCAPE_TABLE[i]
        else 0x00.toChar()

    /**
     * Literal text of the JSON null token.
     */
    const val NULL_LITERAL = "null"

    /**
     * These hints name options of the Json builder and hold no placeholders, so they can be
     * appended to an error message as they are.
     */
    const val IGNORE_UNKNOWN_KEYS_HINT =
        "Use 'ignoreUnknownKeys = true' in 'Json {}' builder to ignore unknown keys."
    const val COERCE_INPUT_HINT =
        "Use 'coerceInputValues = true' in 'Json {}` builder to coerce nulls to default values."
    const val STRUCTURED_MAP_KEYS_HINT =
        "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
    const val LENIENT_HINT =
        "Use 'isLenient = true' in 'Json {}` builder to accept non-compliant JSON."
    const val SPECIAL_FLOAT_HINT =
        "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'"
}
