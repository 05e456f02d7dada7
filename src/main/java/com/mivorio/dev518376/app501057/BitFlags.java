/*
 * Reports whether the bit with value 8 is set in an integer mask.
 */
package com.mivorio.dev518376.app501057;

public final class BitFlags {

    public static boolean isFlagEightSet(int flags) {
        return (flags & 8) != 0;
    }

}
