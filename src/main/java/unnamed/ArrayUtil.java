/*
 * Array growth and in-place rotation helpers for object, int and float arrays. The ensure methods
 * grow an array only when mode is 0, delegating to growArray or copyOf*. The rotate methods swap
 * two adjacent ranges in place without extra storage.
 */
package unnamed;

import java.lang.reflect.Array;

public class ArrayUtil {

    // 仅当 mode 为 0 时扩容；canBeNull 为 true 且数组为 null 时原样返回
    public static <T> T[] ensureObjectCapacity(Class<T> type, T[] array, int mode, int currentSize, int minimumCapacity, boolean canBeNull) {
        // A nonzero mode returns the input unchanged even if it is too small. A null array with
        // canBeNull false still reaches growArray, which builds a fully populated array of
        // minimumCapacity.
        if((canBeNull && array == null) || mode != 0) {
            return array;
        }
        return growArray(type, array, currentSize, minimumCapacity);
    }

    // 仅当 mode 为 0 时扩容；canBeNull 为 true 且数组为 null 时原样返回
    public static int[] ensureIntCapacity(int[] array, int mode, int currentSize, int minimumCapacity, boolean canBeNull) {
        if((canBeNull && array == null) || mode != 0) {
            return array;
        }
        return copyOfInts(array, currentSize, minimumCapacity);
    }

    // 仅当 mode 为 0 时扩容；canBeNull 为 true 且数组为 null 时原样返回
    public static float[] ensureFloatCapacity(float[] array, int mode, int currentSize, int minimumCapacity, boolean canBeNull) {
        if((canBeNull && array == null) || mode != 0) {
            return array;
        }
        return copyOfFloats(array, currentSize, minimumCapacity);
    }

    /**
     * Builds a newSize array, copies the first startPos slots and fills every later slot through
     * type.newInstance(). The type therefore needs an accessible no-argument constructor, and any
     * instantiation failure surfaces as a RuntimeException. startPos must not exceed newSize or
     * the source length, or arraycopy throws.
     */
    public static <T> T[] growArray(Class<T> type, T[] array, int startPos, int newSize)  {
        T[] t = (T[]) Array.newInstance(type, newSize);
        if(array != null)
            System.arraycopy(array,0,t,0,startPos);
        //fill with new instances
        int i = startPos;
        try {
            for (; i < newSize; i++) {
                t[i] = type.newInstance();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return t;
    }

    /**
     * For example, original length 4, currentSize 3 and newLength 8 copy slots 0 to 2 and leave
     * slots 3 to 7 at 0.0f. Unused tail slots are therefore zero, not copied.
     */
    public static float[] copyOfFloats(float[] original, int currentSize, int newLength) {
        float[] copy = new float[newLength];
        if(original != null)
            System.arraycopy(original, 0, copy, 0, currentSize); // 将original的0位置起长度currentSize的数组，复制到copy的0位置
        return copy;
    }

    public static int[] copyOfInts(int[] original, int currentSize, int newLength) {
        int[] copy = new int [newLength];
        if(original != null)
            System.arraycopy(original, 0, copy, 0, currentSize);
        return copy;
    }

    // 交换 [start, mid) 与 [mid, end) 两段的位置
    public static <T> void rotateObjects(T[] a, int start, int mid, int end) {
        // Trace for [a,b,c,d,e] with start 0, mid 2 and end 5. The swaps give [c,b,a,d,e], then
        // [c,d,a,b,e], which moves mid to 4, then [c,d,e,b,a]. j then hits end and resets to mid,
        // giving [c,d,e,a,b] before the loop breaks. start == mid does nothing.
        for (int i = start, j = mid; i != j; ) {
            T tmp = a[i];
            a[i++] = a[j];
            a[j++] = tmp;
            if (i == mid) {
                if (j == end)
                    break;
                mid = j;
            } else if (j == end) {
                j = mid;
            }
        }
    }

    // 交换 [start, mid) 与 [mid, end) 两段的位置
    public static void rotateFloats(float[] a, int start, int mid, int end) {
        // Same swap-and-move-mid rotation as rotateObjects, applied to floats.
        for (int i = start, j = mid; i != j; ) {
            float tmp = a[i];
            a[i++] = a[j];
            a[j++] = tmp;
            if (i == mid) {
                if (j == end)
                    break;
                mid = j;
            } else if (j == end) {
                j = mid;
            }
        }
    }

    // 交换 [start, mid) 与 [mid, end) 两段的位置
    public static void rotateInts(int[] a, int start, int mid, int end) {
        // Same swap-and-move-mid rotation as rotateObjects, applied to ints.
        for (int i = start, j = mid; i != j; ) {
            int tmp = a[i];
            a[i++] = a[j];
            a[j++] = tmp;
            if (i == mid) {
                if (j == end)
                    break;
                mid = j;
            } else if (j == end) {
                j = mid;
            }
        }
    }

}
