/*
 * A non-cancelable dialog serving as the view half of a presenter pair. The no-argument
 * constructor builds a SetBrandingPresenter around this dialog. onCreateView binds the widgets and
 * wires the buttons before calling the presenter's start, and button clicks forward to the
 * presenter's onConfirm and onCancel. The presenter drives the display back through the view
 * methods, most of which post their widget changes to the activity's UI thread so they can be
 * called from other threads.
 */
package com.prirero.android.branding.set;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.tevapharm.tevameetings.R;

import o.SetBrandingContract;
import o.SetBrandingPresenter;

public class SetBrandingDialog extends DialogFragment implements SetBrandingContract.View {

  private SetBrandingContract.Presenter userActionListener;

  private SetBrandingContract.View.BrandingViewListener brandingViewListener;

  private TextView subtitleTextView;

  private TextInputEditText brandingTextInputEditText;

  private ProgressBar progressBar;

  private Button okButton;

  private Button cancelButton;

  public static SetBrandingDialog newInstance() {
    return new SetBrandingDialog();
  }

  public SetBrandingDialog() {
    // The presenter receives this dialog as its view, but widgets are not bound until
    // onCreateView, so any view callback made before then would hit null fields.
    userActionListener = new SetBrandingPresenter( this );
  }

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setStyle( DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog );
  }

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
    View view = inflater.inflate( 2131624395, container, false );

    subtitleTextView = view.findViewById( R.id.subtitleTextView );
    brandingTextInputEditText = view.findViewById( R.id.brandingTextInputEditText );
    progressBar = view.findViewById( R.id.progressBar );
    okButton = view.findViewById( R.id.ok );
    cancelButton = view.findViewById( R.id.cancel );

    // start runs only after all five widgets are looked up and both listeners are set, since
    // callbacks such as setSubtitle and showProgressBar dereference those fields.
    initListeners();

    // Back presses and outside taps cannot dismiss the dialog, so it is closed by calling
    // closeView.
    setCancelable( false );
    userActionListener.start();
    return view;
  }

  private void initListeners() {
    okButton.setOnClickListener( view -> confirm() );
    cancelButton.setOnClickListener( view -> cancel() );
  }

  public void confirm() {
    // The raw text is passed unmodified, so trimming or empty-input checks happen in the presenter
    // if anywhere; brandingViewListener is still null if registerBrandingViewListener was never
    // called.
    String displayedName = brandingTextInputEditText.getText().toString();
    userActionListener.onConfirm( displayedName, brandingViewListener );
  }

  public void cancel() {
    userActionListener.onCancel();
  }

  @Override
  public void setTitle( String title ) {
    // Unlike the thread-posting methods below, this and setSubtitle run on the caller's thread,
    // and getDialog returns null when no dialog exists yet.
    getDialog().setTitle( title );
  }

  @Override
  public void setSubtitle( String subtitle ) {
    subtitleTextView.setText( subtitle );
  }

  /**
   * The stored listener is read only when confirm runs, so it must be registered before the user
   * presses OK.
   */
  public void registerBrandingViewListener( BrandingViewListener listener ) {
    this.brandingViewListener = listener;
  }

  @Override
  public void showToastMessage( String message ) {
    // Posting to the UI thread lets a presenter call this from a background thread; getActivity
    // returns null when the fragment is not attached.
    getActivity().runOnUiThread( () -> {
      Toast.makeText( getActivity(), message, Toast.LENGTH_SHORT ).show();
    } );
  }

  @Override
  public void closeView() {
    dismiss();
  }

  @Override
  public void showInputText() {
    getActivity().runOnUiThread( () -> {
      brandingTextInputEditText.setVisibility( View.VISIBLE );
    } );
  }

  @Override
  public void hideInputText() {
    getActivity().runOnUiThread( () -> {
      brandingTextInputEditText.setVisibility( View.GONE );
    } );
  }

  @Override
  public void showProgressBar() {
    getActivity().runOnUiThread( () -> {
      progressBar.setVisibility( View.VISIBLE );
    } );
  }

  @Override
  public void hideProgressBar() {
    getActivity().runOnUiThread( () -> {
      progressBar.setVisibility( View.GONE );
    } );
  }

  @Override
  public void disableButtons() {
    getActivity().runOnUiThread( () -> {
      okButton.setEnabled( false );
      cancelButton.setEnabled( false );
    } );
  }

  @Override
  public void enableButtons() {
    getActivity().runOnUiThread( () -> {
      okButton.setEnabled( true );
      cancelButton.setEnabled( true );
    } );
  }

  public static SetBrandingDialog newInstanceForTesting( SetBrandingContract.Presenter presenter ) {
    return new SetBrandingDialog( presenter );
  }

  /**
   * This constructor does not hand the dialog to the given presenter, so any link from that
   * presenter back to this view has to be made by the caller.
   */
  public SetBrandingDialog( SetBrandingContract.Presenter presenter ) {
    this.userActionListener = presenter;
  }
}
