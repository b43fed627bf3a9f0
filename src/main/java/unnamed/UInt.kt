@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

@JvmInline
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public value class UInt
@PublishedApi
internal constructor(
    @PublishedApi
    internal val data: Int
) : Comparable<UInt> {

    companion object {
        /**
         * A constant holding the minimum value an instance of UInt can have.
         */
        public val MIN_VALUE: UInt = UInt(0)

        /**
         * A constant holding the maximum value an instance of UInt can have.
         */
        public val MAX_VALUE: UInt = UInt(-1)

        /**
         * The number of bytes used to represent an instance of UInt in a binary form.
         */
        public const val SIZE_BYTES: Int = 4

        /**
         * The number of bits used to represent an instance of UInt in a binary form.
         */
        public const val SIZE_BITS: Int = 32
    }

    /** Compares this value with the specified value for order. */
    @InlineOnly
    public inline operator fun compareTo(other: UByte): Int = this.compareTo(UInt(other.data.toInt() and 0xFF))

    /** Compares this value with the specified value for order. */
    @InlineOnly
    public inline operator fun compareTo(other: UShort): Int = this.compareTo(UInt(other.data.toInt() and 0xFFFF))

    /** Compares this value with the specified value for order. Returns zero if this value is equal to the
     * specified other value, a negative number if it's less than other, or a positive number if it's greater than other.
     */
    @InlineOnly
    @Suppress("OVERRIDE_BY_INLINE")
    public override inline operator fun compareTo(other: UInt): Int = uintCompare(this.data, other.data)

    /** Compares this value with the specified value for order. */
    @InlineOnly
    public inline operator fun compareTo(other: ULong): Int = ulongCompare(this.toULong().data, other.data)

    /** Adds the other value to this value. */
    @InlineOnly
    public inline operator fun plus(other: UByte): UInt = this.plus(UInt(other.data.toInt() and 0xFF))

    /** Adds the other value to this value. */
    @InlineOnly
    public inline operator fun plus(other: UShort): UInt = this.plus(UInt(other.data.toInt() and 0xFFFF))

    /** Adds the other value to this value. */
    @InlineOnly
    public inline operator fun plus(other: UInt): UInt = UInt(this.data + other.data)

    /** Adds the other value to this value. */
    @InlineOnly
    public inline operator fun plus(other: ULong): ULong = ULong(this.toULong().data + other.data)

    /** Subtracts the other value from this value. */
    @InlineOnly
    public inline operator fun minus(other: UByte): UInt = this.minus(UInt(other.data.toInt() and 0xFF))

    /** Subtracts the other value from this value. */
    @InlineOnly
    public inline operator fun minus(other: UShort): UInt = this.minus(UInt(other.data.toInt() and 0xFFFF))

    /** Subtracts the other value from this value. */
    @InlineOnly
    public inline operator fun minus(other: UInt): UInt = UInt(this.data - other.data)

    /** Subtracts the other value from this value. */
    @InlineOnly
    public inline operator fun minus(other: ULong): ULong = ULong(this.toULong().data - other.data)

    /** Multiplies this value by the other value. */
    @InlineOnly
    public inline operator fun times(other: UByte): UInt = this.times(UInt(other.data.toInt() and 0xFF))

    /** Multiplies this value by the other value. */
    @InlineOnly
    public inline operator fun times(other: UShort): UInt = this.times(UInt(other.data.toInt() and 0xFFFF))

    /** Multiplies this value by the other value. */
    @InlineOnly
    public inline operator fun times(other: UInt): UInt = UInt(this.data * other.data)

    /** Multiplies this value by the other value. */
    @InlineOnly
    public inline operator fun times(other: ULong): ULong = ULong(this.toULong().data * other.data)

    /**
     * Divides this value by the other value, truncating the result to an integer that is closer to zero.
     */
    @InlineOnly
    public inline operator fun div(other: UByte): UInt = this.div(UInt(other.data.toInt() and 0xFF))

    /** Divides this value by the other value. */
    @InlineOnly
    public inline operator fun div(other: UShort): UInt = this.div(UInt(other.data.toInt() and 0xFFFF))

    /** Divides this value by the other value. */
    @InlineOnly
    public inline operator fun div(other: UInt): UInt = uintDivide(this, other)

    /** Divides this value by the other value. */
    @InlineOnly
    public inline operator fun div(other: ULong): ULong = ulongDivide(this.toULong(), other)

    /**
     * Calculates the remainder of dividing this value by the other value.
     */
    @InlineOnly
    public inline operator fun rem(other: UByte): UInt = this.rem(UInt(other.data.toInt() and 0xFF))

    /** Calculates the remainder of dividing this value by the other value. */
    @InlineOnly
    public inline operator fun rem(other: UShort): UInt = this.rem(UInt(other.data.toInt() and 0xFFFF))

    /** Calculates the remainder of dividing this value by the other value. */
    @InlineOnly
    public inline operator fun rem(other: UInt): UInt = uintRemainder(this, other)

    /** Calculates the remainder of dividing this value by the other value. */
    @InlineOnly
    public inline operator fun rem(other: ULong): ULong = ulongRemainder(this.toULong(), other)

    /** Divides this value by the other value; for unsigned values this equals [div]. */
    @InlineOnly
    public inline fun floorDiv(other: UByte): UInt = this.floorDiv(UInt(other.data.toInt() and 0xFF))

    /** Divides this value by the other value; for unsigned values this equals [div]. */
    @InlineOnly
    public inline fun floorDiv(other: UShort): UInt = this.floorDiv(UInt(other.data.toInt() and 0xFFFF))

    /** Divides this value by the other value; for unsigned values this equals [div]. */
    @InlineOnly
    public inline fun floorDiv(other: UInt): UInt = uintDivide(this, other)

    /** Divides this value by the other value; for unsigned values this equals [div]. */
    @InlineOnly
    public inline fun floorDiv(other: ULong): ULong = ulongDivide(this.toULong(), other)

    /** Calculates the remainder of dividing this value by the other value, as a value of the other's type. */
    @InlineOnly
    public inline fun mod(other: UByte): UByte = this.rem(UInt(other.data.toInt() and 0xFF)).toUByte()

    /** Calculates the remainder of dividing this value by the other value, as a value of the other's type. */
    @InlineOnly
    public inline fun mod(other: UShort): UShort = this.rem(UInt(other.data.toInt() and 0xFFFF)).toUShort()

    /** Calculates the remainder of dividing this value by the other value. */
    @InlineOnly
    public inline fun mod(other: UInt): UInt = uintRemainder(this, other)

    /** Calculates the remainder of dividing this value by the other value. */
    @InlineOnly
    public inline fun mod(other: ULong): ULong = ulongRemainder(this.toULong(), other)

    /** Returns this value incremented by one. */
    @InlineOnly
    public inline operator fun inc(): UInt = UInt(data + 1)

    /** Returns this value decremented by one. */
    @InlineOnly
    public inline operator fun dec(): UInt = UInt(data - 1)

    /** Creates a range from this value to the specified [other] value. */
    @InlineOnly
    public inline operator fun rangeTo(other: UInt): UIntRange = UIntRange(this, other)

    /**
     * Shifts this value left by the [bitCount] number of bits.
     * Note that only the five lowest-order bits of the [bitCount] are used as the shift distance.
     */
    @InlineOnly
    public inline infix fun shl(bitCount: Int): UInt = UInt(data shl bitCount)

    /**
     * Shifts this value right by the [bitCount] number of bits, filling the leftmost [bitCount] bits with zeros.
     * Note that only the five lowest-order bits of the [bitCount] are used as the shift distance.
     */
    @InlineOnly
    public inline infix fun shr(bitCount: Int): UInt = UInt(data ushr bitCount)

    /** Bitwise AND operation. */
    @InlineOnly
    public inline infix fun and(other: UInt): UInt = UInt(this.data and other.data)

    /** Bitwise OR operation. */
    @InlineOnly
    public inline infix fun or(other: UInt): UInt = UInt(this.data or other.data)

    /** Bitwise XOR operation. */
    @InlineOnly
    public inline infix fun xor(other: UInt): UInt = UInt(this.data xor other.data)

    /** Bitwise negation operation. */
    @InlineOnly
    public inline fun inv(): UInt = UInt(data.inv())

    /**
     * Converts this [UInt] value to [Byte].
     *
     * The resulting `Byte` value is represented by the least significant 8 bits of this `UInt` value.
     */
    @InlineOnly
    public inline fun toByte(): Byte = data.toByte()

    /**
     * Converts this [UInt] value to [Short].
     *
     * The resulting `Short` value is represented by the least significant 16 bits of this `UInt` value.
     */
    @InlineOnly
    public inline fun toShort(): Short = data.toShort()

    /**
     * Converts this [UInt] value to [Int].
     *
     * The resulting `Int` value has the same binary representation as this `UInt` value.
     */
    @InlineOnly
    public inline fun toInt(): Int = data

    /**
     * Converts this [UInt] value to [Long].
     *
     * The resulting `Long` value represents the same numerical value as this `UInt`.
     */
    @InlineOnly
    public inline fun toLong(): Long = data.toLong() and 0xFFFF_FFFF

    /**
     * Converts this [UInt] value to [UByte].
     *
     * The resulting `UByte` value is represented by the least significant 8 bits of this `UInt` value.
     */
    @InlineOnly
    public inline fun toUByte(): UByte = UByte(data.toByte())

    /**
     * Converts this [UInt] value to [UShort].
     *
     * The resulting `UShort` value is represented by the least significant 16 bits of this `UInt` value.
     */
    @InlineOnly
    public inline fun toUShort(): UShort = UShort(data.toShort())

    /**
     * Returns this value.
     */
    @InlineOnly
    public inline fun toUInt(): UInt = this

    /**
     * Converts this [UInt] value to [ULong].
     *
     * The resulting `ULong` value represents the same numerical value as this `UInt`.
     *
     * The least significant 32 bits of the resulting `ULong` value are the same as the bits of this `UInt` value.
     *
     * The most significant 32 bits of the resulting `ULong` value are set to zero.
     */
    @InlineOnly
    public inline fun toULong(): ULong = ULong(data.toLong() and 0xFFFF_FFFF)

    /**
     * Converts this [UInt] value to [Float].
     *
     * The resulting `Float` value represents a numerically closest approximation of this `UInt` value.
     */
    @InlineOnly
    public inline fun toFloat(): Float = this.toDouble().toFloat()

    /**
     * Converts this [UInt] value to [Double].
     *
     * The resulting `Double` value represents a numerically closest approximation of this `UInt` value.
     */
    @InlineOnly
    public inline fun toDouble(): Double = uintToDouble(data)

    public override fun toString(): String = toLong().toString()
}
