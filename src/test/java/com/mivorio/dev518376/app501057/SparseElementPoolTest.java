/*
 * Plain JUnit tests, without Robolectric, of SparseElementPool through Pool. Pool's create hands
 * out consecutive numbers and its recycle records what it receives, so each returned element shows
 * which creation served a position and when an element was taken over. create autoboxes small
 * ints, which Integer.valueOf caches, so assertSame and assertNotSame here in effect compare
 * creation numbers. The tests cover a dense pool, a sparse pool whose positions share slots, and
 * growth of both.
 */
package com.mivorio.dev518376.app501057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SparseElementPoolTest {

    /** Elements are numbered in the order they are created. */
    static final class Pool extends SparseElementPool<Integer> {
        /**
         * The next number create returns, and therefore the count of elements created so far.
         */
        int created;
        /**
         * Every element passed to recycle, in order.
         */
        final List<Integer> recycled = new ArrayList<>();

        @Override
        protected Integer create() {
            return created++;
        }

        @Override
        protected Integer[] newArray(int size) {
            // Needed because a generic pool cannot create an array of its element type itself,
            // owing to erasure.
            return new Integer[size];
        }

        @Override
        protected void recycle(Integer element) {
            recycled.add(element);
        }
    }

    @Test
    public void aDensePoolKeepsOneElementPerPosition() {
        Pool pool = new Pool();
        // Four slots for four positions, so every position keeps its own element and nothing is
        // ever recycled.
        pool.ensureCapacity(4, 4);
        for (int position = 0; position < 4; position++) {
            assertEquals(Integer.valueOf(position), pool.getOrCreate(position));
        }
        // Asking for a position again returns its existing element without creating or recycling.
        assertEquals(Integer.valueOf(2), pool.getOrCreate(2));
        assertEquals(4, pool.created);
        assertEquals(0, pool.recycled.size());
    }

    @Test
    public void aSparsePoolSharesSlotsByModuloAndRecyclesTheTakenOverElement() {
        Pool pool = new Pool();
        // Three slots serve ten positions, so positions that are equal modulo 3 share a slot.
        pool.ensureCapacity(3, 10);
        Integer first = pool.getOrCreate(1);
        assertNotSame(first, pool.getOrCreate(2));
        // 4 mod 3 = 1, so position 4 lands in position 1's slot. Element 0 is recycled and then
        // handed out again for position 4, not replaced by a new one.
        assertSame(first, pool.getOrCreate(4));
        assertEquals(List.of(first), pool.recycled);
        // The slot now belongs to position 4, so asking again neither recycles nor creates.
        assertSame(first, pool.getOrCreate(4));
        assertEquals(1, pool.recycled.size());
        assertEquals(2, pool.created);
    }

    @Test
    public void growingRoundsUpToMinCapacityAndKeepsTheElements() {
        Pool dense = new Pool();
        dense.ensureCapacity(4, 4);
        Integer kept = dense.getOrCreate(3);
        // After this call positions up to 29 are usable and 30 is not, as the lines below check,
        // so the request for 23 ends with 30 slots. The element already at position 3 is carried
        // over.
        dense.ensureCapacity(23, 10);
        assertSame(kept, dense.getOrCreate(3));
        dense.getOrCreate(29);
        try {
            dense.getOrCreate(30);
            // Reached only if position 30 was accepted; the expected out-of-bounds exception skips
            // it.
            throw new AssertionError("grew past 30");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }

        Pool sparse = new Pool();
        sparse.ensureCapacity(3, 10);
        Integer moved = sparse.getOrCreate(4);
        // Growing the sparse pool keeps position 4's element, so no second element is created.
        sparse.ensureCapacity(5, 10);
        assertSame(moved, sparse.getOrCreate(4));
        assertEquals(1, sparse.created);
    }
}
