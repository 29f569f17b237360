package o;

import java.util.LinkedList;
import java.util.List;

/**
 * Splits long text into chunks, cutting at a newline where one follows the minimum chunk length.
 */
@SuppressWarnings({"PMD.MultipleStringLiterals","PMD.CommentSize", "PMD.CyclomaticComplexity"})
public final class  TextChunker {
    // Ordered list of text chunks.
    List<String> lines;

    // Line number at which each chunk starts. Every chunk adds the newlines it contains plus one
    // for a newline dropped at its end when splitting. The first element is always zero.
    int[] offsets;

    // Number of characters taken before looking for the next newline; the first chunk is larger.
    private int otherLineLength = 20000;
    private int firstLineLength = 50000;

    // Index of the first chunk cut without a newline at its end; later chunks contain no newline.
    private int firstKeptCut = Integer.MAX_VALUE;

    public TextChunker(String text) {
        if (text == null) {
            throw new RuntimeException("text is Null");
        }
        lines = new LinkedList<>();

        // create an array of 'lines'
        splitIntoChunks(lines, text);

        // store the offets
        offsets = new int[lines.size()];
        computeOffsets();
    }

    private void splitIntoChunks(List<String> chunks, String text) {
        int start = 0;
        int end;
        final int textLen = text.length();
        while (start < textLen) {
            // Example: the first chunk takes 50000 characters, every later chunk 20000, before the
            // newline search.
            end = start + (start == 0 ? firstLineLength : otherLineLength);
            int newLineOffset = text.indexOf("\n", end);
            // indexOf returns -1 when no newline follows, so end then stays at the fixed length.
            if (newLineOffset > end) {
                end = newLineOffset;
            }

            // Bounds the last chunk by the text length, since end can pass it.
            if (end > text.length()) {
                end = text.length();
            }
            String line = text.substring(start, end);
            chunks.add(line);
            if (newLineOffset < 0) {
                firstKeptCut = Math.min(firstKeptCut, chunks.size() - 1);
            }
            start = newLineOffset < 0 ? end : end + 1;
        }

        // if there was nothing in the string, make sure at least 1 element exists in the list
        if (start == 0) {
            chunks.add("");
        }
    }

    @SuppressWarnings({"PMD.AvoidInstantiatingObjectsInLoops"})
    private void computeOffsets() {
        offsets[0] = 0;

        for (int i=1; i<lines.size(); ++i) {
            String line = lines.get(i-1);
            int lineLen = line.length();
            int lineLenWithoutNewlines = line.replace("\n", "").length();
            // Example: a previous chunk "a\nb\nc" holds 2 newlines, so this chunk starts 3 lines
            // later.
            offsets[i] = offsets[i-1] + (lineLen - lineLenWithoutNewlines + (i - 1 < firstKeptCut ? 1 : 0));
        }
    }
}
