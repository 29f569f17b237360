/*
 * Reports whether an item is currently selected and whether it is expanded.
 */
package o;

public interface StateProvider {

    public boolean isSelected();

    public boolean isExpanded();
}
