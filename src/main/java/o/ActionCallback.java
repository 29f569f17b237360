/*
 * Two-action callback that an implementer handles: a primary action and a secondary one.
 */
package o;

public interface ActionCallback
{
    void onSecondaryAction();

    void onPrimaryAction();
}
