/*
 * Passes each value that is set to ValuePickerInspector.notifyValueSet for the stored inspector;
 * the picker argument is ignored.
 */
package o;

public final class LocationValueListener implements ValuePicker.OnValueSetListener {
    private ValuePickerInspector location;

    public LocationValueListener(ValuePickerInspector location) {
        this.location = location;
    }

    @Override
    public final void onValueSet(ValuePicker picker, int value) {
        ValuePickerInspector.notifyValueSet(location, value);
    }
}
