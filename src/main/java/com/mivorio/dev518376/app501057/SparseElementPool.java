/*
 * A pool that hands out one reusable element per integer position, creating each lazily through
 * the subclass's create. When the array is at least as long as the size last requested through
 * ensureCapacity, positions index it directly. Otherwise positions wrap modulo the array length,
 * and the positions array records which position each slot now serves. When a slot changes owner,
 * its element is passed to recycle and handed out again. Growing the array re-slots the tracked
 * elements and recycles the rest.
 */
package com.mivorio.dev518376.app501057;

import java.util.Arrays;

public abstract class SparseElementPool<E> {

    /**
     * Pooled elements by slot; stays null until the first ensureCapacity or getOrCreate call
     * allocates it.
     */
    private E[] elements;
    /**
     * In sparse mode this runs parallel to elements and holds the position each slot serves, or -1
     * for none; in direct mode it is null.
     */
    private int[] positions;

    /**
     * Set only when an existing array grows; on the first allocation it keeps its default of 0.
     */
    private int minCapacity;
    /**
     * Nothing in this class assigns it, so it stays 0 and the first allocation compares
     * minCapacity against size alone.
     */
    private int threshold;

    /**
     * The minCapacity from the last ensureCapacity call; getOrCreate compares the array length
     * with it to choose direct or wrapped indexing.
     */
    private int requestedSize;

    public SparseElementPool() {

    }

    protected abstract E create();

    protected abstract E[] newArray(int size);

    protected abstract void recycle(E element);

    public final void ensureCapacity(int size, int minCapacity) {
        if(elements != null && size > elements.length) {
            // Round the needed size up to the next multiple of minCapacity
            this.minCapacity = minCapacity;
            int elementsSize = size / this.minCapacity;
            // Size 25 with minCapacity 10 gives 2 then 30; an exact multiple such as 30 still
            // moves up to 40, so the new length always exceeds size.
            int newCount = (elementsSize + 1) * this.minCapacity;
            if(positions != null) {
                if(elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }

                E[] newElements = newArray(newCount);
                int[] newPositions = new int[newCount];
                Arrays.fill(newPositions, -1);

                for(int i = 0; i < positions.length; i++) {
                    int position = positions[i];
                    if(position != -1) {
                        // Move this item in to the new array
                        int targetIndex = position % newCount;
                        newElements[targetIndex] = elements[i];
                        newPositions[targetIndex] = position;
                    } else {
                        // Clear out this item otherwise
                        E element = elements[i];
                        if(element != null) {
                            // Slots that serve no position are recycled and left out of the new
                            // array.
                            recycle(element);
                        }
                    }
                }

                elements = newElements;
                positions = newPositions;
            } else if(elements != null) {
                // No need for sparse list, so nothing is cleared out
                E[] newElements = newArray(newCount);
                // Direct mode keeps every element at its index; the added slots stay null until
                // getOrCreate fills them.
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }

        if(elements == null) {
            int targetCount = Math.max(size, threshold);
            // First call with size 30 and minCapacity 20: 20 is at most 30, so a direct array of
            // 30 is made. With size 5 and minCapacity 20, the sparse branch makes arrays of max(5,
            // field) slots, which is 5 while the field is still 0.
            if(minCapacity <= targetCount) {
                // every position fits, no sparse positions needed
                elements = newArray(Math.max(minCapacity, size));
                positions = null;
            } else {
                // positions are mapped sparsely into a smaller array
                int maxRows = Math.max(size, this.minCapacity);
                elements = newArray(maxRows);
                positions = new int[maxRows];
                Arrays.fill(positions, -1);
            }
        }

        // Recorded even when nothing was allocated, so getOrCreate always uses the caller's latest
        // minimum.
        requestedSize = minCapacity;
    }

    public final E getOrCreate(int position) {
        int size = elements != null ? elements.length : this.minCapacity;
        // When elements already exist this call changes nothing, since size equals the array
        // length and requestedSize is passed back unchanged; it only allocates when elements is
        // still null.
        ensureCapacity(size, requestedSize);
        if(elements != null) {
            // In direct mode the position is the index itself, so it must be below the array
            // length.
            if (elements.length >= requestedSize) {
                // Small pool, just create all the items
                if (elements[position] == null) {
                    elements[position] = create();
                }
                return elements[position];
            } else {
                // With 5 slots, position 7 maps to slot 2, and position 12 would share that same
                // slot.
                int index = position % elements.length;
                if (elements[index] != null) {
                    if (positions == null || positions[index] != position) {
                        // The slot's element serves another position, or in direct-length arrays
                        // with no positions it cannot be told apart, so it is passed to recycle
                        // and then reused for this position instead of creating a new one.
                        recycle(elements[index]);
                    }
                } else {
                    elements[index] = create();
                }

                if(positions != null) {
                    // Records the new owner, so asking again for the same position returns the
                    // element without recycling it.
                    positions[index] = position;
                }
                return elements[index];
            }
        }
        return null;
    }

}
