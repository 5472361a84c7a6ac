// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.types;

public class UnsignedIntegerFourBytes {
    private final Long value;

    public UnsignedIntegerFourBytes(long value) {
        if (value < 0 || value > 4294967295L) {
            throw new NumberFormatException("Value out of range: " + value);
        }
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
