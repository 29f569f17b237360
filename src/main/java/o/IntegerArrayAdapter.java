/*
 * Describes int arrays for an array pool: it creates them, measures their length, tags them
 * "IntegerArrayPool" and reports 4 bytes per element, the size of a Java int.
 */
package o;

public final class IntegerArrayAdapter implements ArrayPoolAdapter<int[]> {
    @Override
    public final int getArrayLength(int[] array) {
        return array.length;
    }

    @Override
    public final int[] newArray(int length) {
        return new int[length];
    }

    @Override
    public final String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public final int getElementSizeInBytes() {
        return 4;
    }
}
