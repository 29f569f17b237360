/*
 * Indenter holding a fixed indent string and a replaceable IndentLevel that starts as a new
 * DefaultIndentLevel; both fields are public, so callers can also set them directly.
 */
package app;

public class NoSpaceIndenter implements Indenter
{
    public String indentString;
    public IndentLevel indentLevel;
    
    public NoSpaceIndenter(final String indentString) {
        this.indentString = indentString;
        this.indentLevel = new DefaultIndentLevel();
    }
    
    @Override
    public final IndentLevel getIndentLevel() {
        return this.indentLevel;
    }
    
    public void setIndentLevel(final IndentLevel indentLevel) {
        this.indentLevel = indentLevel;
    }
    
    @Override
    public final String getIndentString() {
        return this.indentString;
    }
}
