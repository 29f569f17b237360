/*
 * Holds a mutable row/column pair used as a value key; equality compares both fields, and toString
 * prints row then column, for example "2x5".
 */
package o;

public final class GridPosition {
  public int column;
  public int row;

  public final boolean equals(Object o) {
    if (!(o instanceof GridPosition)) {
        return false;
    }
    GridPosition gridPosition = (GridPosition) o;
    return this.row == gridPosition.row && this.column == gridPosition.column;
  }

  public final int hashCode() {
    // With small grids this gives distinct hashes: (row 1, column 0) gives 32713, while (row 0,
    // column 1) gives 1.
    return (this.row * 32713) + this.column;
  }

  public final String toString() {
    return new StringBuilder().append(this.row).append("x").append(this.column).toString();
  }
}
