package o;

public final class ValueForwarder implements ChangeObserver {
  final MediatorLiveData result;

  final ValueFunction mapper;

  public ValueForwarder(final MediatorLiveData result, final ValueFunction mapper) {
    this.result = result;
    this.mapper = mapper;
  }

  @Override
  public final void onChanged(final Object o) {
    // Every change, including repeats, is mapped and set on result.
    this.result.setValue(this.mapper.apply(o));
  }
}
