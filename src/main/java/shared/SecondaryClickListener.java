package shared;

import android.content.DialogInterface;

/**
 * A {@link android.content.DialogInterface.OnClickListener} that forwards the click to
 * {@link StandardButton} together with a tag.
 */
public final class SecondaryClickListener implements DialogInterface.OnClickListener {
	private StandardButton button;
	private String tag;

	/**
	 * Constructs a new {@link SecondaryClickListener} for a {@link StandardButton} instance and
	 * a tag.
	 *
	 * @param button The button instance to be associated with this listener.
	 * @param tag    The associated tag.
	 */
	public SecondaryClickListener(StandardButton button, String tag) {
		this.button = button;
		this.tag = tag;
	}

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		button.handleClick(tag);
	}
}
