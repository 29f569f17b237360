package o;

public final class RootValueSeparator extends PermissionHelper<BaseActivity> {

    public RootValueSeparator(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final void requestPermissions(int i, String... strArr) {
        // The host call takes the strings first and the int code last, the reverse of this
        // method's parameters.
        androidx.core.app.ActivityCompat.requestPermissions(
                getValue(),
                strArr, i
        );
    }

}
