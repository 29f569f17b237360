package o;

public final class ChangedListener implements ValueObserver {

  private final RefreshableScreen target;

  public ChangedListener(RefreshableScreen target) {
    this.target = target;
  }

  @Override
  public final void onChanged(Object obj) {
    // Ignores the changed value and refreshes the whole target screen.
    RefreshableScreen.refresh(
        target
    );
  }

}
