/*
 * Immutable set of text-search settings: preview and context lengths, whitespace handling,
 * excluded ranges, regex mode and compare options. Builder holds a mutable default for each
 * setting.
 */
package o;

import android.content.Context;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.search.CompareOptions;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.vf;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class SearchConfig {
    public final int previewLength;
    public final int contextLength;
    public final boolean ignoreSpaces;
    public final List<Range> excludedRanges;
    public final boolean searchRegex;
    public final EnumSet<CompareOptions> compareOptions;

    /**
     * The trailing byte is never read; it only gives this public constructor a signature distinct
     * from the private one it forwards to.
     */
    public SearchConfig(int previewLength, int contextLength, boolean ignoreSpaces, List excludedRanges, boolean searchRegex, EnumSet compareOptions, byte ignored) {
        this(previewLength, contextLength, ignoreSpaces, excludedRanges, searchRegex, compareOptions);
    }

    private SearchConfig(int previewLength, int contextLength, boolean ignoreSpaces, List<Range> excludedRanges, boolean searchRegex, EnumSet<CompareOptions> compareOptions) {
        this.previewLength = previewLength;
        this.contextLength = contextLength;
        this.ignoreSpaces = ignoreSpaces;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // through here.
        this.excludedRanges = excludedRanges;
        this.searchRegex = searchRegex;
        this.compareOptions = compareOptions;
    }

    public static final class Builder {
        public int contextLength = 80;
        public List<Range> excludedRanges = new ArrayList<>();
        public boolean searchRegex = false;
        public boolean ignoreSpaces = true;
        public EnumSet<CompareOptions> compareOptions = EnumSet.of(CompareOptions.CASE_INSENSITIVE, CompareOptions.DIACRITIC_INSENSITIVE, CompareOptions.SMART_SEARCH);
        public int previewLength;

        public Builder() {
            Context context = b.e();
            // The preview length is 350 when b.e() returns a context and vf.d accepts it;
            // otherwise, including when the context is null, it is 500.
            previewLength = context != null && vf.d(context) ? 350 : 500;
        }
    }
}
