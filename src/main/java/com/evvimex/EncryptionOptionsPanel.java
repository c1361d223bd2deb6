/*
 * Wires up the encryption section of an options layout. It finds the show-password box, help icon,
 * three encryption radio buttons and password field inside a given view, colors their labels white
 * and attaches listeners. The radio listeners keep encryptionMode in step with the checked button,
 * and the checkbox switches whether the password is masked. Clicks on the help icon come to the
 * panel itself, which shows a dialog built from the help layout.
 */
package com.evvimex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.xnzs.evvimex.R;

public class EncryptionOptionsPanel implements android.view.View.OnClickListener {
	// Fields
	private Context context;
	View view;
	/**
	 * 0 for standard, 1 for AES 128-bit, 2 for AES 256-bit; it starts at 0 whatever button the
	 * layout shows as checked, and changes only when a radio button becomes checked.
	 */
	int encryptionMode;
	// Items
	CheckBox showPasswordCheck; // Show password symbols
	ImageView helpIcon; // Help button
	RadioButton standardRadio; // Standard encr
	RadioButton aes128Radio; // AES 128bit encr
	RadioButton aes256Radio; // AES 256bit encr
	EditText passwordField; // Password field

	/**
	 * The given view must contain all six widget ids; findViewById returns null for a missing one,
	 * and the setTextColor or listener call on it then throws.
	 */
	public EncryptionOptionsPanel(View view, Context context) {
		this.view = view;
		this.context = context;
		encryptionMode = 0;
		
		showPasswordCheck = (CheckBox)this.view.findViewById(R.id.cbShowPassword);
		showPasswordCheck.setTextColor(Color.WHITE);
		
		helpIcon = (ImageView)this.view.findViewById(R.id.ivHelp);
		
		standardRadio = (RadioButton)view.findViewById(R.id.rbStandard);
		standardRadio.setTextColor(Color.WHITE);
		
		aes128Radio = (RadioButton)view.findViewById(R.id.rbAes128);
		aes128Radio.setTextColor(Color.WHITE);
		
		aes256Radio = (RadioButton)view.findViewById(R.id.rbAes256);
		aes256Radio.setTextColor(Color.WHITE);
		
		passwordField = (EditText)this.view.findViewById(R.id.etPassword);

		bindListeners();
	}
	
	/**
	 * Called once from the constructor after every widget field is found, since each listener
	 * refers to those fields.
	 */
	private void bindListeners() {
		helpIcon.setOnClickListener(this);
		
		showPasswordCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// HideReturnsTransformationMethod shows the characters as typed, while
					// PasswordTransformationMethod masks them.
					passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Keep the cursor at the end of the text
				passwordField.setSelection(passwordField.getText().length());
			}
		});
		
		standardRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A radio listener also fires with false when its button is cleared; ignoring
				// false keeps the value set by the button just checked.
				if (isChecked)
					encryptionMode = 0;
			}
		});
		
		aes128Radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					encryptionMode = 1;
			}
		});
		
		aes256Radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					encryptionMode = 2;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Only clicks from helpIcon open the dialog; any other view passed in is ignored.
		if (v == helpIcon) {
			// Inflated with no parent, since the dialog supplies its own container through
			// setView.
			View view = LayoutInflater.from(context).inflate(R.layout.activity_encryption_help, null);
			AlertDialog optionsDialog;			
			optionsDialog = new AlertDialog.Builder(context)
			.setIcon(R.drawable.encrypted)
			.setTitle(R.string.title_activity_encryption_help)
			.setView(view)				
			.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}					 
			})
			.create();
			
			optionsDialog.show();
		}		
	}
}
