/*
 * Builds a password field from the password_edittext layout, keeping its EditText and an image
 * button whose click listener receives this view. The constructor limits input with filters and
 * applies the hint and text-size attributes. It also hands this view to a text watcher and a focus
 * listener. The public methods pass text, focus, editor actions and the window token through to
 * the inner EditText.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/**
 * Password field with a delete button that empties it; the text is held in the inner EditText.
 */
public class QPasswordEditText extends LinearLayout {
	private final String tag = "QPasswordEditText";
	
	EditText inputEdit;
	ImageButton deleteButton;
	
	public QPasswordEditText(Context context) {
		this(context, null);
	}

	public QPasswordEditText(Context context, AttributeSet atts) {
		this(context, atts, 0);
	}

	public QPasswordEditText(Context context, AttributeSet atts, int defaultStyle) {
		super(context, atts);
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout body = (RelativeLayout) inflater.inflate(R.layout.password_edittext, null);
		deleteButton =  (ImageButton) body.findViewById(R.id.password_switch);
		deleteButton.setOnClickListener(new QPasswordClearListener(this));
		inputEdit = (EditText) body.findViewById(R.id.password);
		// Filters run in array order, so the 30-character cap applies before PasswordAsciiFilter
		// sees the input.
		inputEdit.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(30),
				new PasswordAsciiFilter(this)
		});
		// The hint may be a string resource reference or a literal; a nonzero resource id selects
		// the reference.
		TypedArray array = context.obtainStyledAttributes(atts, R.styleable.QPasswordEditText);
		int hintId = array.getResourceId(R.styleable.QPasswordEditText_passwordHint, 0);
		CharSequence hintText = (hintId > 0)?array.getResources().getText(hintId):
			array.getString(R.styleable.QPasswordEditText_passwordHint);
		inputEdit.setHint(hintText);
		inputEdit.setHintTextColor(getResources().getColor(R.color.COLOR_154_154_154));
		int tSize = array.getResourceId(R.styleable.QPasswordEditText_passwordTextSize, 0);
		CharSequence tSizeText = (tSize>0)?array.getResources().getText(tSize):
			array.getString(R.styleable.QPasswordEditText_passwordTextSize);
		// The size is parsed as a float and is 16 by default; setTextSize(float) treats it as sp,
		// and text that is not a number makes Float.valueOf throw.
		float textSize= (tSizeText!=null)?Float.valueOf(tSizeText.toString()).floatValue():16.0F;
		inputEdit.setTextSize(textSize);
		inputEdit.addTextChangedListener(new QPasswordTextWatcher(this));
		inputEdit.setOnFocusChangeListener(new QPasswordFocusListener(this));
		this.addView(body);
		// The attributes are recycled only after every value has been read.
		array.recycle();
	}

	public final Editable getText3() {
		return inputEdit.getText();
	}

	public final void setEditorActionListener(TextView.OnEditorActionListener listener) {
		inputEdit.setOnEditorActionListener(listener);
	}

	/**
	 * Text set here still passes through the length filter and PasswordAsciiFilter.
	 */
	public final void setText(String password) {
		inputEdit.setText(password);
	}

	public final boolean requestInputFocus() {
		return inputEdit.requestFocus();
	}

	@Override
	public IBinder getWindowToken() {
		// Returns the inner field's token instead of this layout's.
		return inputEdit.getWindowToken();
	}
}
