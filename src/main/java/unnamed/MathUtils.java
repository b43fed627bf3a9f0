package unnamed;

import java.util.Random;

import org.jbox2d.common.Vec2;

/**
 * Float and int math helpers for the physics code, built on MathBase. Several methods pick at run
 * time, each through its own PhysicsConfig flag, between a local approximation and the StrictMath
 * result: sin and cos can use tableSin, which reads SIN_TABLE filled once in the static block, and
 * angleOf can use the rational atan2. The vector helpers either allocate a new Vec2 (maxOf) or
 * write into one the caller passes (maxInto).
 */
public class MathUtils extends MathBase {
    public static final float HALF_PI = 1.5707964F;
    public static final float TWO_PI = 6.2831855F;
    public static final float THREE_HALF_PI = 4.712389F;
    public static final float RAD_TO_DEG = 57.295776F;
    public static final float PI = 3.1415927F;
    public static final float DEG_TO_RAD = 0.017453292F;
    public static final float QUARTER_PI = 0.7853982F;
    public static final float INV_PI = 0.31830987F;
    /**
     * Entry i holds sin(i * 0.00011), so the table spans MAX_BUFFER_SIZE steps of 0.00011 radians;
     * tableSin divides by that same step to find an index.
     */
    public static final float[] SIN_TABLE = new float[PhysicsConfig.MAX_BUFFER_SIZE];

    static {
        for (int i = 0; i < PhysicsConfig.MAX_BUFFER_SIZE; i++) {
            SIN_TABLE[i] = (float) Math.sin(i * 0.00011F);
        }
    }

    /**
     * Reduces an angle to [-HALF_PI, HALF_PI] while keeping its sine: % brings it inside ±TWO_PI,
     * one shift brings it inside ±PI, and a reflection uses sin(PI - a) = sin a. Example: 2.0
     * passes the first steps unchanged, then becomes PI - 2.0 ≈ 1.1416.
     */
    public static final float foldAngle(float angle) {
        float folded = angle % TWO_PI;
        if (abs(folded) > PI) {
            folded += folded > 0 ? -TWO_PI : TWO_PI;
        }
        if (abs(folded) > HALF_PI) {
            folded = (folded > 0 ? PI : -PI) - folded;
        }
        return folded;
    }

    public static final float randomFloat(float min, float max) {
        return (float) Math.random() * (max - min) + min;
    }

    public static final int roundToInt(float value) {
        // Both branches round halves upward: 2.5 gives 3 and -2.5 gives -2.
        return PhysicsConfig.enableWarmStarting ? floorToInt(value + 0.5f) : StrictMath.round(value);
    }

    public static final float power(float base, float exp) {
        return (float) (PhysicsConfig.enableSleep ? MathBase.pow(base, exp) : StrictMath.pow(base, exp));
    }

    public static final float angleOf(float y, float x) {
        return PhysicsConfig.enableTOI ? atan2(y, x) : (float) StrictMath.atan2(y, x);
    }

    /**
     * Per axis, returns the larger of a2 and the smaller of a1 and a3; for x values 4, 2, 6 it
     * takes min(4, 6) = 4, then max(2, 4) = 4.
     */
    public static final Vec2 maxOf(Vec2 a1, Vec2 a2, Vec2 a3) {
        Vec2 result = new Vec2();
        result.x = a1.x < a3.x ? a1.x : a3.x;
        result.y = a1.y < a3.y ? a1.y : a3.y;
        result.x = a2.x > result.x ? a2.x : result.x;
        result.y = a2.y > result.y ? a2.y : result.y;
        return result;
    }

    public static final float cos(float x) {
        return PhysicsConfig.enableFriction ? tableSin(HALF_PI - x) : (float) StrictMath.cos(x);
    }

    public static final float distanceSquared(Vec2 a1, Vec2 a2) {
        float dx = a1.x - a2.x;
        float dy = a1.y - a2.y;
        return dx * dx + dy * dy;
    }

    public static final float sqrt(float x) {
        return (float) StrictMath.sqrt(x);
    }

    public static final void maxInto(Vec2 a1, Vec2 a2, Vec2 a3, Vec2 out) {
        out.x = a1.x < a3.x ? a1.x : a3.x;
        out.y = a1.y < a3.y ? a1.y : a3.y;
        out.x = a2.x > out.x ? a2.x : out.x;
        out.y = a2.y > out.y ? a2.y : out.y;
    }

    public static final float clamp(float a, float min, float max) {
        return maxFloat(min, minFloat(a, max));
    }

    public static final float nextFloatRange(Random rnd, float min, float max) {
        return rnd.nextFloat() * (max - min) + min;
    }

    public static final float abs(float x) {
        return PhysicsConfig.enableRestitution ? (x > 0.0f ? x : -x) : StrictMath.abs(x);
    }

    /**
     * Wraps the angle into [0, TWO_PI) first so negative inputs also map onto the table; -0.5
     * becomes about 5.7832.
     */
    public static final float tableSin(float x) {
        float betweenaAngle = x % TWO_PI;
        if (betweenaAngle < 0.0f) {
            betweenaAngle += TWO_PI;
        }
        if (PhysicsConfig.debugDraw) {
            // Turns the angle into a fractional table position; value % lowerIndex leaves just the
            // fraction because the position lies in [lowerIndex, lowerIndex + 1).
            betweenaAngle = betweenaAngle / 0.00011F;
            int lowerIndex = (int) betweenaAngle;
            betweenaAngle = lowerIndex != 0 ? betweenaAngle % lowerIndex : betweenaAngle;
            // Interpolating from the last entry wraps to SIN_TABLE[0] instead of reading past the
            // end.
            if (lowerIndex == PhysicsConfig.MAX_BUFFER_SIZE - 1) {
                return (1.0f - betweenaAngle) * SIN_TABLE[lowerIndex] + betweenaAngle * SIN_TABLE[0];
            } else {
                return (1.0f - betweenaAngle) * SIN_TABLE[lowerIndex] + betweenaAngle * SIN_TABLE[lowerIndex + 1];
            }
        } else {
            // Nearest-entry lookup; the modulo keeps an index rounded up to the table length
            // inside the table.
            int index = roundToInt(betweenaAngle / 0.00011F);
            return SIN_TABLE[index % PhysicsConfig.MAX_BUFFER_SIZE];
        }
    }

    public static final int floorToInt(float x) {
        return PhysicsConfig.enableContinuous ? floorInt(x) : (int) StrictMath.floor(x);
    }

    public static final float sin(float x) {
        return PhysicsConfig.enableFriction ? tableSin(x) : (float) StrictMath.sin(x);
    }


    /**
     * Approximates atan(z) as z / (1 + 0.28 z²) when |z| < 1 and as HALF_PI - z / (z² + 0.28)
     * otherwise, shifting by PI into the correct half-plane. Example: y = x = 1 gives 1.5708 -
     * 1/1.28 ≈ 0.7895, against an exact 0.7854.
     */
    public static final float atan2(float y, float x) {
        // On the y axis the ratio is undefined, so the result is HALF_PI, 0 or -HALF_PI by the
        // sign of y.
        if (x == 0.0f) {
            if (y > 0.0f) {
                return HALF_PI;
            } else if (y == 0.0f) {
                return 0.0f;
            } else {
                return -HALF_PI;
            }
        }
        float atan;
        float z = y / x;
        if (abs(z) < 1.0f) {
            atan = z / (1.0f + 0.28f * z * z);
            if (x < 0.0f) {
                if (y < 0.0f) {
                    return atan - PI;
                }
                return atan + PI;
            }
        } else {
            atan = HALF_PI - z / (z * z + 0.28f);
            if (y < 0.0f) {
                return atan - PI;
            }
        }
        return atan;
    }



    public static final int ceilToInt(float x) {
        return PhysicsConfig.enableIslands ? ceilInt(x) : (int) StrictMath.ceil(x);
    }

    public static final float distance(Vec2 a1, Vec2 a2) {
        return sqrt(distanceSquared(a1, a2));
    }

    public static final float maxFloat(float a, float b) {
        return (a > b ? a : b);
    }

    /**
     * Smallest power of two not below x, doubling from 1: 5 gives 8, 8 gives 8, and any x of 1 or
     * less gives 1.
     */
    public static final int nextPowerOfTwo(int x) {
        int x1 = 1;
        while (x1 < x) {
            x1 <<= 1;
        }
        return x1;
    }

    /**
     * Copies the highest set bit into every lower bit, then adds one: 5 (101) becomes 111 and
     * returns 8, while 8 (1000) becomes 1111 and returns 16.
     */
    public static final int roundUpPowerOfTwo(int x) {
        int x1 = x | (x >> 1);
        int x2 = x1 | (x1 >> 2);
        int x3 = x2 | (x2 >> 4);
        int x4 = x3 | (x3 >> 8);
        return (x4 | (x4 >> 16)) + 1;
    }

    public static final float absFloat(float x) {
        return x > 0f ? x : -x;
    }

    /**
     * The cast truncates toward zero, so negatives with a fraction step down by one: -1.5 casts to
     * -1, then returns -2.
     */
    public static final int floorInt(float x) {
        int y = (int) x;
        return x < y ? y - 1 : y;
    }

    public static final int absInt(int x) {
        // y is 0 for non-negative x and -1 otherwise; for -5 the XOR gives 4, and subtracting -1
        // gives 5.
        int y = x >> 31;
        return (x ^ y) - y;
    }

    public static final boolean isPowerOfTwo(int x) {
        return (x > 0 && (x & (x - 1)) == 0);
    }

    public static final int maxInt(int a, int b) {
        return (a > b ? a : b);
    }

    public static final float minFloat(float a, float b) {
        return (a < b ? a : b);
    }

    public static final int minInt(int a, int b) {
        return (a < b ? a : b);
    }

    public static final int ceilInt(float x) {
        int y = (int) x;
        return x > y ? y + 1 : y;
    }

    public static final float remap(float input, float oldMin, float oldMax, float newMin, float newMax) {
        float oldRange = oldMax - oldMin;
        float newRange = newMax - newMin;
        // Linear map: remap(5, 0, 10, 0, 100) gives 50; equal oldMin and oldMax make the float
        // division produce infinity or NaN.
        return newMin + ((input - oldMin) / oldRange) * newRange;
    }

}
