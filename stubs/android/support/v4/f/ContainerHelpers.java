// Stands in for the support library's container helpers, which it keeps private to its own
// package: the array sizing and binary search that the sparse map i uses.
package android.support.v4.f;

final class ContainerHelpers {

    private ContainerHelpers() {
    }

    /**
     * An array capacity of at least need: the next power of two from 4 up, so that appends
     * reallocate only when the capacity doubles.
     */
    static int idealIntArraySize(int need) {
        // Doubles from 4, unlike the support library, which picks sizes just below powers of two
        // in bytes, so capacities differ.
        int capacity = 4;
        while (capacity < need) {
            capacity <<= 1;
        }
        return capacity;
    }

    /**
     * Binary search over keys[0..size), which are sorted ascending: the index of key when
     * found, else the complement (~) of the point where it would be inserted.
     */
    static int binarySearch(int[] keys, int size, int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (keys[mid] < key) {
                low = mid + 1;
            } else if (keys[mid] > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
