/*
 * Stores values under int keys in two parallel arrays and finds them by binary search over the
 * sorted key prefix. The lookup a(int) reads search hits directly, relying on a DELETED slot still
 * holding a key in sorted position. The insert a(int, E) appends at the end when the key exceeds
 * every stored key; otherwise it inserts in order, reusing a deleted slot or shifting the tail.
 * compact() squeezes out deleted slots lazily: before positional reads, and when an insert would
 * otherwise have to grow full arrays. A clone gets its own key and value arrays but shares the
 * value objects.
 */
package android.support.v4.f;

/**
 * Sparse map from int keys to values. Keys in keys[0..size) stay sorted ascending, and values holds
 * the matching values. A slot holding the marker DELETED counts as absent. While garbage is set,
 * compact() must run before any positional read.
 */
public final class i<E> implements Cloneable {
    // Placeholder for deleted values; compact() drops entries holding it
    private static final Object DELETED = new Object();
    /**
     * Cleared only by compact() and the constructor.
     */
    private boolean garbage;
    private int[] keys;
    private Object[] values;
    /**
     * Count of used slots; the arrays may be longer, and slots at or past size hold no entries.
     */
    private int size;

    public i() {
        this((byte) 0);
    }

    private i(byte b) {
        this.garbage = false;
        int capacity = ContainerHelpers.idealIntArraySize(10);
        this.keys = new int[capacity];
        this.values = new Object[capacity];
        this.size = 0;
    }

    /**
     * The copy gets its own arrays, so later inserts or compaction on one map leave the other's
     * layout untouched; the stored value objects themselves are shared.
     */
    private i<E> copy() {
        i<E> copy = null;
        try {
            copy = (i<E>) super.clone();
            copy.keys = this.keys.clone();
            copy.values = this.values.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Searches only the first size keys. A hit whose value is DELETED counts as absent and returns
     * null, just like a missing key, so a stored null and an absent key look the same.
     */
    public final E a(int key) {
        int index = ContainerHelpers.binarySearch(this.keys, this.size, key);
        return (index < 0 || this.values[index] == DELETED) ? null : (E) this.values[index];
    }

    // Compacts the arrays, dropping deleted entries
    private void compact() {
        int size = this.size;
        int[] keys = this.keys;
        Object[] values = this.values;
        int newSize = 0;
        int index;
        // Two cursors: index scans every slot, and newSize marks where the next live entry goes.
        // Live entries move down in order, so keys stay sorted; e.g. keys [1,4,7] with values [A,
        // DELETED, B] become keys [1,7], values [A,B], size 2.
        for (index = 0; index < size; index++) {
            Object obj = values[index];
            if (obj != DELETED) {
                if (index != newSize) {
                    keys[newSize] = keys[index];
                    values[newSize] = obj;
                    // The vacated value slot is nulled so it no longer references the moved
                    // object; keys past newSize are left as they are but lie outside size.
                    values[index] = null;
                }
                newSize++;
            }
        }
        this.garbage = false;
        this.size = newSize;
    }

    private int keyAt(int i) {
        // Compacts first so i counts only live entries; without this, index i could land on a
        // DELETED slot.
        if (this.garbage) {
            compact();
        }
        return this.keys[i];
    }

    private E valueAt(int i) {
        if (this.garbage) {
            compact();
        }
        return (E) this.values[i];
    }

    public final void a(int key, E e) {
        int slot;
        int n;
        // Fast path: an empty map, or a key larger than the last key, goes at the end with no
        // search or shifting; e.g. keys [2,5] and key 9 lands at index 2.
        if (this.size == 0 || key > this.keys[this.size - 1]) {
            // Compaction is only worth running when the arrays are full, where it may free room
            // and spare the growth below.
            if (this.garbage && this.size >= this.keys.length) {
                compact();
            }
            n = this.size;
            // Grows both arrays to the capacity ContainerHelpers picks for n + 1 entries and
            // copies the old contents over.
            if (n >= this.keys.length) {
                slot = ContainerHelpers.idealIntArraySize(n + 1);
                int[] newKeys = new int[slot];
                Object[] newValues = new Object[slot];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }
            this.keys[n] = key;
            this.values[n] = e;
            n++;
            this.size = n;
            return;
        }
        n = ContainerHelpers.binarySearch(this.keys, this.size, key);
        // Existing key: the value is replaced in place and size stays the same.
        if (n >= 0) {
            this.values[n] = e;
        } else {
            // A negative search result encodes the insertion point as its complement; for example,
            // ~-3 = 2.
            slot = ~n;
            // A DELETED slot at the insertion point can take the new key directly: the key before
            // it is smaller and the key stored there is larger, so order holds without shifting.
            if (slot < this.size && this.values[slot] == DELETED) {
                this.keys[slot] = key;
                this.values[slot] = e;
                return;
            }
            int[] grownKeys;
            Object[] grownValues;
            if (this.garbage && this.size >= this.keys.length) {
                compact();
                // Compaction moves entries, so the insertion point is searched again.
                slot = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
            }
            if (this.size >= this.keys.length) {
                n = ContainerHelpers.idealIntArraySize(this.size + 1);
                grownKeys = new int[n];
                grownValues = new Object[n];
                System.arraycopy(this.keys, 0, grownKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, grownValues, 0, this.values.length);
                this.keys = grownKeys;
                this.values = grownValues;
            }
            // Shifts the tail right by one; e.g. keys [2,5,9], size 3, inserting 7: the search
            // returns -3, slot is 2, 9 moves to index 3, giving [2,5,7,9].
            if (this.size - slot != 0) {
                System.arraycopy(this.keys, slot, this.keys, slot + 1, this.size - slot);
                System.arraycopy(this.values, slot, this.values, slot + 1, this.size - slot);
            }
            this.keys[slot] = key;
            this.values[slot] = e;
            this.size++;
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final String toString() {
        // Compacts first so size counts only live entries and an all-deleted map prints {}.
        if (this.garbage) {
            compact();
        }
        if (this.size <= 0) {
            return "{}";
        }
        // 28 characters per entry is only an initial capacity for the builder.
        StringBuilder stringBuilder = new StringBuilder(this.size * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(keyAt(i));
            stringBuilder.append('=');
            Object value = valueAt(i);
            // A value that is the map itself prints as "(this Map)" instead of recursing into its
            // own toString.
            if (value != this) {
                stringBuilder.append(value);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
