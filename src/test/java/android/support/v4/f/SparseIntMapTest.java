/*
 * Tests for the generic class i, known here only through their assertions: entries go in with the
 * two-argument a and come out with the one-argument a and toString. They expect toString to list
 * keys in ascending order whatever the insertion order, a missing key to give null and a repeated
 * key to replace its value. They also expect 40 entries added from either end to print alike, a
 * clone to share no entries with its source, and an instance holding itself to print as (this
 * Map).
 */
package android.support.v4.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SparseIntMapTest {

	@Test
	public void putInAnyOrderGetAndReplaceKeepTheKeysSorted() {
		i<String> map = new i<String>();
		map.a(5, "a");
		map.a(2, "b");
		map.a(9, "c");
		assertEquals("{2=b, 5=a, 9=c}", map.toString());
		assertEquals("a", map.a(5));
		assertNull(map.a(3));

		map.a(5, "z");
		assertEquals("{2=b, 5=z, 9=c}", map.toString());
	}

	@Test
	public void growsPastItsFirstArraysWhetherAppendingOrInserting() {
		i<Integer> appended = new i<Integer>();
		i<Integer> inserted = new i<Integer>();
		for (int k = 0; k < 40; k++) {
			appended.a(k, k * k);
			inserted.a(39 - k, (39 - k) * (39 - k));
		}
		for (int k = 0; k < 40; k++) {
			assertEquals(Integer.valueOf(k * k), appended.a(k));
			assertEquals(Integer.valueOf(k * k), inserted.a(k));
		}
		assertEquals(appended.toString(), inserted.toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aCloneIsIndependentOfItsOriginal() {
		i<String> original = new i<String>();
		original.a(1, "one");
		i<String> copy = (i<String>) original.clone();
		copy.a(1, "uno");
		copy.a(0, "zero");
		assertEquals("{1=one}", original.toString());
		assertEquals("{0=zero, 1=uno}", copy.toString());
	}

	@Test
	public void anEmptyMapAndAMapHoldingItselfPrint() {
		i<Object> map = new i<Object>();
		assertEquals("{}", map.toString());
		map.a(7, map);
		assertEquals("{7=(this Map)}", map.toString());
	}
}
