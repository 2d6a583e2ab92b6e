/*
 * Shows one company's details above a list supplied by BaseActivity, and starts a
 * CompanyDetailTask whenever data is loaded. The support button sends the stored user id to
 * SupportTask, or opens the login screen when no user id is stored. SupportTask reads companyId
 * and header from this activity. Tapping the fourth data row dials phone.
 */
package org.tordedex.company;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.tordedex.BaseActivity;
import org.tordedex.R;
import org.tordedex.member.MemberActivity;
import org.tordedex.store.AppPrefs;

public class CompanyDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	String companyId;
	View header;
	String phone;

	@Override
	protected final void onListCreated(ListView listview) {
		this.header = LayoutInflater.from(this).inflate(
				R.layout.header_company_detail, null);
		header.findViewById(R.id.support).setOnClickListener(this);
		listview.addHeaderView(this.header);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppPrefs aPrefs = new AppPrefs(this);
		if (aPrefs.getUserId() != null) {
			new SupportTask(this).execute(new String[] { aPrefs
					.getUserId() });
			// Stays disabled until SupportTask.onPostExecute re-enables it, which blocks repeated
			// support requests while one is pending.
			v.setEnabled(false);
		} else {
			Intent intent = new Intent(this, MemberActivity.class);
			intent.putExtra("title", R.string.title_login);
			startActivity(intent);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Subtracting the header count makes 0 the first adapter row; with the single header, a
		// tap at position 4 becomes case 3.
		switch (position - ((ListView) adapterView).getHeaderViewsCount()) {
		case 3:
			if (!TextUtils.isEmpty(phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone)));
			}
			break;
		}
	}

	@Override
	protected final void loadData() {
		new CompanyDetailTask(this).execute();
	}
}
