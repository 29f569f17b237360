package o;

public final class RootValueSeparator extends HostedHelper<BaseActivity> {

    public RootValueSeparator(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final void request(int i, String... strArr) {
        // The host call takes the strings first and the int code last, the reverse of this
        // method's parameters.
        HostRequests.request(
                getHost(),
                strArr, i
        );
    }

}
