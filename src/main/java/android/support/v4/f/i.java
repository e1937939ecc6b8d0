package android.support.v4.f;

/**
 * Sparse map from int keys to values. Keys in c_2[0..e) stay sorted ascending, and d holds the
 * matching values. A slot holding the marker a counts as absent. While b is set, b() must run
 * before any positional read.
 */
public final class i<E> implements Cloneable {
    // Placeholder for deleted values; b() drops entries holding it
    private static final Object a = new Object();
    private boolean b;
    private int[] c_2;
    private Object[] d;
    private int e;

    public i() {
        this((byte) 0);
    }

    private i(byte b) {
        this.b = false;
        int capacity = c.a(10);
        int[] keys = new int[capacity];
        Object[] values = new Object[capacity];
        this.c_2 = keys;
        this.d = values;
        int i = 0;
        this.e = i;
    }

    private i<E> a() {
        i<E> copy = null;
        // super.clone cannot fail here because the class implements Cloneable; copy would stay
        // null only if it did.
        try {
            copy = (i) super.clone();
            // Both arrays are cloned so the copy and the original never share storage; the values
            // themselves are shared.
            copy.c_2 = (int[]) this.c_2.clone();
            copy.d = (Object[]) this.d.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    public final E a(int key) {
        int index = c.a(this.c_2, this.e, key);
        // Returns null both for keys never stored and for slots holding the marker.
        return (index < 0 || this.d[index] == a) ? null : (E) this.d[index];
    }

    // Compacts the arrays, dropping deleted entries
    private void b() {
        int size = this.e;
        int[] keys = this.c_2;
        Object[] values = this.d;
        int newSize = 0;
        int index;
        for (index = 0; index < size; index++) {
            Object obj = values[index];
            if (obj != a) {
                // Live entries slide left in order, so the keys stay sorted. The vacated slot is
                // nulled so it keeps no stale reference.
                if (index != newSize) {
                    keys[newSize] = keys[index];
                    values[newSize] = obj;
                    values[index] = null;
                }
                newSize++;
            }
        }
        this.b = false;
        this.e = newSize;
    }

    private int b(int i) {
        if (this.b) {
            b();
        }
        return this.c_2[i];
    }

    private E c(int i) {
        if (this.b) {
            b();
        }
        return (E) this.d[i];
    }

    public final void a(int key, E e) {
        int slot;
        int n;
        // Appending a key larger than the last one keeps the keys sorted without a search.
        if (this.e == 0 || key > this.c_2[this.e - 1]) {
            if (this.b && this.e >= this.c_2.length) {
                b();
            }
            n = this.e;
            if (n >= this.c_2.length) {
                slot = c.a(n + 1);
                int[] newKeys = new int[slot];
                Object[] newValues = new Object[slot];
                System.arraycopy(this.c_2, 0, newKeys, 0, this.c_2.length);
                System.arraycopy(this.d, 0, newValues, 0, this.d.length);
                this.c_2 = newKeys;
                this.d = newValues;
            }
            this.c_2[n] = key;
            this.d[n] = e;
            n++;
            this.e = n;
            return;
        }
        n = c.a(this.c_2, this.e, key);
        if (n >= 0) {
            this.d[n] = e;
        } else {
            // A negative search result encodes the insertion point as its complement; for example,
            // -3 ^ -1 = 2.
            slot = n ^ -1;
            // A marker slot at the insertion point lies between the neighbouring keys, so it is
            // reused without shifting.
            if (slot < this.e && this.d[slot] == a) {
                this.c_2[slot] = key;
                this.d[slot] = e;
                return;
            }
            int[] grownKeys;
            Object[] grownValues;
            if (this.b && this.e >= this.c_2.length) {
                b();
                // Compaction moves entries, so the insertion point must be searched again.
                slot = c.a(this.c_2, this.e, key) ^ -1;
            }
            if (this.e >= this.c_2.length) {
                n = c.a(this.e + 1);
                grownKeys = new int[n];
                grownValues = new Object[n];
                System.arraycopy(this.c_2, 0, grownKeys, 0, this.c_2.length);
                System.arraycopy(this.d, 0, grownValues, 0, this.d.length);
                this.c_2 = grownKeys;
                this.d = grownValues;
            }
            // Shifts the tail right by one to open the slot.
            if (this.e - slot != 0) {
                System.arraycopy(this.c_2, slot, this.c_2, slot + 1, this.e - slot);
                System.arraycopy(this.d, slot, this.d, slot + 1, this.e - slot);
            }
            this.c_2[slot] = key;
            this.d[slot] = e;
            this.e++;
        }
    }

    @Override
    public final Object clone() {
        return a();
    }

    @Override
    public final String toString() {
        if (this.b) {
            b();
        }
        if (this.e <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.e * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.e; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(b(i));
            stringBuilder.append('=');
            Object value = c(i);
            // A map that contains itself is printed by name to avoid endless recursion.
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
