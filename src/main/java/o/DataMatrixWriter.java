/*
 * Turns a non-empty string into a Data Matrix symbol in three stages. First the text is compacted
 * into a codeword string by mode-switching placement objects, then padded to the chosen symbol's
 * capacity and extended with error-correction codewords. Next the codeword bits are laid into a
 * module matrix along diagonal sweeps. That matrix is framed with a one-module border around each
 * data region in a ByteGrid, and the grid is packed row by row into the bits of the returned
 * BitMatrix. Symbol shape and minimum and maximum size come from optional hints.
 */
package o;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

/**
 * This object renders a Data Matrix code as a {@link BitMatrix}.
 *
 */
public final class DataMatrixWriter implements BarcodeWriter {

  /**
   * Encode the given contents into a BitMatrix using the specified encoder settings.
   *
   * @param data the contents to encode.
   * @param format the barcode format.
   * @param width the desired barcode image width.
   * @param height the desired barcode image height.
   * @param hints the configuration settings to use for the operation.
   * @return a representation of the encoded data as a bit matrix.
   */
  @Override
  public final BitMatrix encode(String data, final BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
    if (data.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }
    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }
    // Zero passes this check; only negative sizes are rejected.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
    }

    // Try to get force shape & min / max size
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    // Each hint is cast to its expected type, so a value of another type throws
    // ClassCastException, while absent entries keep the defaults.
    if (hints != null) {
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    }

    //1. step: Data encodation
    Placement[] placements = new Placement[]{new PlacementPattern1(), new PlacementPattern2(),
            new PlacementPattern3(), new PlacementPattern4(), new PlacementPattern5(), new PlacementPattern6()};
    EncoderContext pipeline = new EncoderContext(data);
    pipeline.shape = shape;
    pipeline.minSize = minSize;
    pipeline.maxSize = maxSize;
    if (data.startsWith("") && data.endsWith("")) {
      pipeline.codewords.append('\u00ec');
      pipeline.reserve = 2;
      pipeline.pos += 7;
    } else if (data.startsWith("") && data.endsWith("")) {
      pipeline.codewords.append('\u00ed');
      pipeline.reserve = 2;
      pipeline.pos += 7;
    }

    int currentMode = 0;
    // Stops reserve characters short of the message end; the loop only ends if place calls keep
    // advancing pos.
    while (pipeline.pos < pipeline.msg.length() - pipeline.reserve) {
      placements[currentMode].place(pipeline);
      if (pipeline.newMode >= 0) {
        currentMode = pipeline.newMode;
        pipeline.newMode = -1;
      }
    }
    int length = pipeline.codewords.length();
    // The symbol is chosen for the codeword count reached so far, and its dataCapacity bounds all
    // the padding below.
    pipeline.selectSymbol(length);
    int dataCapacity = pipeline.symbolInfo.dataCapacity;
    // switch back before padding unless the last mode was 0 or 5
    if (length < dataCapacity && currentMode != 0 && currentMode != 5) {
      pipeline.codewords.append('\u00fe');
    }

    // pad the remaining capacity
    StringBuilder codewords = pipeline.codewords;
    if (codewords.length() < dataCapacity) {
      codewords.append('\u0081');
    }
    // Worked example: at length 5 the value is (6 * 149) % 253 + 130 = 135 + 130 = 265, which
    // exceeds 254 and becomes 11.
    while (codewords.length() < dataCapacity) {
      int intVal = (codewords.length() + 1) * 149 % 253 + 1 + 129;
      if (intVal > 254) {
        intVal -= 254;
      }
      codewords.append((char)intVal);
    }
    String encoded = pipeline.codewords.toString();

    // 2. step: ECC generation
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize);
    String codewordsWithEcc = ErrorCorrection.encode(encoded, symbolInfo);

    // 3. step: Module placement in Matrix
    MatrixPlacer matrixPlacer = new MatrixPlacer(codewordsWithEcc, symbolInfo.horizontalDataRegions() * symbolInfo.dataRegionWidth,
            symbolInfo.verticalDataRegions() * symbolInfo.dataRegionHeight);
    {
      // dataMatrix rendering
      int row = 4;
      int col = 0;
      int chr = 0;
      // chr advances after each placeBit call and after each corner case, so codewords are
      // consumed in order as the sweep reaches free modules.
      do {
        // repeatedly first check for one of the special corner cases, then...
        if ((row == matrixPlacer.rows) && (col == 0)) {
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 1, 0, chr, 1);
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 1, 1, chr, 2);
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 1, 2, chr, 3);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 2, chr, 4);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 1, chr, 5);
          matrixPlacer.placeCornerBit(1, matrixPlacer.cols - 1, chr, 6);
          matrixPlacer.placeCornerBit(2, matrixPlacer.cols - 1, chr, 7);
          matrixPlacer.placeCornerBit(3, matrixPlacer.cols - 1, chr, 8);
          chr++;
        }
        if ((row == matrixPlacer.rows - 2) && (col == 0) && (matrixPlacer.cols % 4 != 0)) {
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 3, 0, chr, 1);
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 2, 0, chr, 2);
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 1, 0, chr, 3);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 4, chr, 4);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 3, chr, 5);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 2, chr, 6);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 1, chr, 7);
          matrixPlacer.placeCornerBit(1, matrixPlacer.cols - 1, chr, 8);
          chr++;
        }
        if ((row == matrixPlacer.rows - 2) && (col == 0) && (matrixPlacer.cols % 8 == 4)) {
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 3, 0, chr, 1);
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 2, 0, chr, 2);
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 1, 0, chr, 3);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 2, chr, 4);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 1, chr, 5);
          matrixPlacer.placeCornerBit(1, matrixPlacer.cols - 1, chr, 6);
          matrixPlacer.placeCornerBit(2, matrixPlacer.cols - 1, chr, 7);
          matrixPlacer.placeCornerBit(3, matrixPlacer.cols - 1, chr, 8);
          chr++;
        }
        if ((row == matrixPlacer.rows + 4) && (col == 2) && (matrixPlacer.cols % 8 == 0)) {
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 1, 0, chr, 1);
          matrixPlacer.placeCornerBit(matrixPlacer.rows - 1, matrixPlacer.cols - 1, chr, 2);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 3, chr, 3);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 2, chr, 4);
          matrixPlacer.placeCornerBit(0, matrixPlacer.cols - 1, chr, 5);
          matrixPlacer.placeCornerBit(1, matrixPlacer.cols - 3, chr, 6);
          matrixPlacer.placeCornerBit(1, matrixPlacer.cols - 2, chr, 7);
          matrixPlacer.placeCornerBit(1, matrixPlacer.cols - 1, chr, 8);
          chr++;
        }
        // sweep upward diagonally, inserting successive characters...
        do {
          // Positions outside the matrix or already filled are skipped without ending the sweep,
          // so a diagonal may start or finish beyond the grid edge.
          if ((row < matrixPlacer.rows) && (col >= 0) && (matrixPlacer.matrix[matrixPlacer.cols * row + col] < 0)) {
            matrixPlacer.placeBit(row, col, chr++);
          }
          row -= 2;
          col += 2;
        } while (row >= 0 && (col < matrixPlacer.cols));
        // Shifting by (+1, +3) after the upward sweep and by (+3, +1) after the downward one moves
        // the start onto the next diagonal.
        row += 1;
        col += 3;

        // and then sweep downward diagonally, inserting successive characters, ...
        do {
          if ((row >= 0) && (col < matrixPlacer.cols) && (matrixPlacer.matrix[matrixPlacer.cols * row + col] < 0)) {
            matrixPlacer.placeBit(row, col, chr++);
          }
          row += 2;
          col -= 2;
        } while (row < matrixPlacer.rows && (col >= 0));
        row += 3;
        col += 1;

        // ...until the entire array is scanned
      } while ((row < matrixPlacer.rows) || (col < matrixPlacer.cols));

      // Lastly, if the lower right-hand corner is untouched, fill in fixed pattern
      if (matrixPlacer.matrix[(matrixPlacer.rows - 1) * matrixPlacer.cols + (matrixPlacer.cols - 1)] < 0) {
        matrixPlacer.matrix[matrixPlacer.cols * (matrixPlacer.rows - 1) + matrixPlacer.cols - 1] = 1;
        matrixPlacer.matrix[matrixPlacer.cols * (matrixPlacer.rows - 2) + matrixPlacer.cols - 2] = 1;
      }
    }
    int symbolWidth = symbolInfo.horizontalDataRegions() * symbolInfo.dataRegionWidth;
    int symbolHeight = symbolInfo.verticalDataRegions() * symbolInfo.dataRegionHeight;
    // Each data region gains one border module per side, so a symbol with 2 x 2 regions of 14 x 14
    // data modules becomes a 32 x 32 grid.
    ByteGrid grid = new ByteGrid(symbolWidth + (symbolInfo.horizontalDataRegions() << 1),
            symbolHeight + (symbolInfo.verticalDataRegions() << 1));
    {
      int matrixY = 0;
      for (int y = 0; y < symbolHeight; y++) {
        // Alternating pattern on the top edge of each region row
        if (y % symbolInfo.dataRegionHeight == 0) {
          int topX = 0;
          for (int x = 0; x < symbolWidth + (symbolInfo.horizontalDataRegions() << 1); x++) {
            // Starts with 1 at column 0 and alternates straight across all regions of the row.
            grid.grid[matrixY][topX] = (byte) (x % 2 == 0 ? 1 : 0);
            topX++;
          }
          matrixY++;
        }

        // for each data row: solid left edge, data modules, alternating right edge
        int matrixX = 0;
        for (int x = 0; x < symbolWidth; x++) {
          // On entering a new region a solid 1 is written first, and after a region's last column
          // a right-edge module follows whose value alternates with y, 1 on even rows.
          if (x % symbolInfo.dataRegionWidth == 0) {
            grid.grid[matrixY][matrixX] = 1;
            matrixX++;
          }
          grid.grid[matrixY][matrixX] = (byte) (matrixPlacer.matrix[matrixPlacer.cols * y + x] == 1 ? 1 : 0);
          matrixX++;
          if (x % symbolInfo.dataRegionWidth == symbolInfo.dataRegionWidth - 1) {
            grid.grid[matrixY][matrixX] = (byte) (y % 2 == 0 ? 1 : 0);
            matrixX++;
          }
        }
        matrixY++;
        // Solid bottom edge of each region row
        if (y % symbolInfo.dataRegionHeight == symbolInfo.dataRegionHeight - 1) {
          int bottomX = 0;
          for (int x = 0; x < symbolWidth + (symbolInfo.horizontalDataRegions() << 1); x++) {
            grid.grid[matrixY][bottomX] = 1;
            bottomX++;
          }
          matrixY++;
        }
      }
    }

    int size = grid.width;
    int height1 = grid.height;
    BitMatrix result = new BitMatrix(size, height1);

    {
      // The words are cleared before any bit is set, so only grid modules equal to 1 end up set.
      int bitsLen = result.bits.length;
      for (int i = 0; i < bitsLen; i++) {
        result.bits[i] = 0;
      }
      // Despite the names, y walks columns across the grid width and x walks rows; for example
      // column 37 of row 2 sets bit 5 of word 2 * rowSize + 1.
      for (int y = 0; y < size; y++) {
        for (int x = 0; x < height1; x++) {
          if (grid.grid[x][y] == 1) {
            int index = x * result.rowSize + (y / 32);
            result.bits[index] |= 1 << (y & 0x1f);
          }
        }
      }
    }

    return result;
  }
}
