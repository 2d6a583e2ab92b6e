/*
 * Dialog for changing the price and quantity of supply listings. The constructor inflates the
 * editor with the given starting values and keeps token, type and ids for EditSupplyTask. When the
 * positive button is pressed, that task reads those fields and both EditTexts. On success it
 * reloads the host list from page 1.
 */
package org.tordedex.post.supply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import org.tordedex.JsonListFragment;
import org.tordedex.R;

public final class EditSupplyDialog extends AlertDialog
implements DialogInterface.OnClickListener, TextWatcher
{
	String token;
	String type;
	String ids;
	
	JsonListFragment host;
	
	EditText priceEdit;
	EditText qtyEdit;

	public EditSupplyDialog(JsonListFragment f, String price, String qty, String token, String type, String ids)
	{
		super(f.getActivity());
		
		host = f;

		setTitle(R.string.post_supply_dialog_title);
		
		setButton(AlertDialog.BUTTON_POSITIVE, f.getString(R.string.post_dialog_ok), this);
		setButton(AlertDialog.BUTTON_NEGATIVE, f.getString(android.R.string.cancel), this);

		View editor = f.getLayoutInflater((Bundle) null).inflate(R.layout.dialog_edit_supply, null);

		priceEdit = (EditText) editor.findViewById(R.id.price);
		priceEdit.setText(price);
		// The watcher is attached after setText, so the starting value does not trigger it; the OK
		// button is re-evaluated only on later price edits.
		priceEdit.addTextChangedListener(this);
		qtyEdit = (EditText) editor.findViewById(R.id.qty);
		qtyEdit.setText(qty);

		setView(editor);

		this.token = token;
		this.type = type;
		this.ids = ids;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public final void afterTextChanged(Editable s) {
		
		// An empty price disables OK; quantity plays no part in this check.
		getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() > 0);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch(which) {
		
		case AlertDialog.BUTTON_POSITIVE:
			// The negative button needs no case, since AlertDialog buttons dismiss the dialog on
			// their own.
			new EditSupplyTask(this).execute(new String[0]); break;
		}
	}
	
}
