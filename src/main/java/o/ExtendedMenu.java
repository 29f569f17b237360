/*
 * Marker interface that extends Menu and adds no members of its own.
 */
package o;

import android.view.Menu;

public interface ExtendedMenu extends Menu {
}
