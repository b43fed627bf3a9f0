/*
 * Mixes final constants with mutable public statics, so the non-final ones (flags, iteration
 * counts, slops, tolerances) can be reassigned at runtime and every reader then sees the new
 * value. Derived fields are computed once at class initialization and do not follow later changes
 * to their sources.
 */
package unnamed;

/**
 * Global constants and switches for the physics simulation.
 */
public class PhysicsConfig {
    /**
     * 1.1920929e-7 is 2^-23, the gap between 1.0f and the next larger float.
     */
    public static final float	EPSILON	= 1.1920929e-7f;

    public static final int INVALID_INDEX = -1;

    public static boolean enableWarmStarting = true;
    public static boolean enableContinuous = true;

    public static boolean enableSleep = true;
    public static boolean enableFriction = true;
    public static boolean enableRestitution = true;
    public static final int VELOCITY_ITERATIONS = 2;


    public static final float BAUMGARTE = 0.75f;
    public static int MAX_SUB_STEPS = 10;
    public static boolean enableTOI = true;

    /**
     * The value of one.
     */
    public static final float ONE = 1.0f;
    /**
     * Math.ceil rounds 57119.86598277577 up, giving 57120.
     */
    public static final int MAX_BUFFER_SIZE = (int) Math.ceil(57119.86598277577);

    public static boolean enableIslands = true;
    public static boolean debugDraw = false;

    public static final int MAX_POLYGON_VERTICES = 4;

    public static final float	LINEAR_SLOP	= 0.00011f;

    public static final int	MAX_CONTACTS	= 256;
    public static int POSITION_ITERATIONS = 2;
    public static int CONTACT_ITERATIONS = 8;
    public static float RESTITUTION_THRESHOLD = 0.1f;

    public static final float MAX_TRANSLATION = 5.0f;
    public static float MAX_ROTATION = 2.0f;
    public static final float PI = (float) Math.PI;
    public static float SPECULATIVE_DISTANCE = 0.005f;
    /**
     * 0.03490659 radians is 2 degrees.
     */
    public static float ANGULAR_SLOP = 0.03490659f;
    public static float AABB_MARGIN = 0.005f * 2.0f;
    public static int MAX_CIRCLE_EDGES = 8;

    public static int MAX_SHAPE_COUNT = 32;
    public static float GRAVITY_SCALE = 1.0f;
    public static float	DAMPING_RATIO = 0.2f;
    public static float ROTATION_LIMIT = 0.13962635f;
    public static float	MAX_FRACTION = 2.0f;
    public static float MAX_SEPARATION = 2.0f * 2.0f;
    public static float HALF_PI = 0.5f * PI;
    /**
     * Computed once from HALF_PI, about 1.5708² ≈ 2.4674; reassigning HALF_PI later does not
     * update it.
     */
    public static float HALF_PI_SQUARED = HALF_PI * HALF_PI;
    public static float LINEAR_TOLERANCE = 0.2f;
    public static float FRICTION = 0.75f;
    public static float HALF = 0.5f;
    public static float TOLERANCE = 0.01f;
    /**
     * Copies ANGULAR_SLOP at class initialization, so reassigning ANGULAR_SLOP later leaves this
     * at 0.03490659.
     */
    public static float ANGULAR_TOLERANCE = ANGULAR_SLOP;

    /**
     * Wrapper to compute the square root of the product of two numbers
     */
    public static float sqrtOfProduct(float a, float b) {
        return MathHelper.sqrt(a * b);
    }

    /**
     * Returns the larger of two numbers; b when they cannot be ordered.
     */
    public static float max(float a, float b) {
        // !(a > b) holds when b ≥ a or when either value is NaN, so b wins ties. For example,
        // max(NaN, 1) returns 1, while max(1, NaN) returns NaN.
        return !(a > b) ? b : a;
    }
}
