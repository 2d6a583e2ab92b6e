/*
 * Shows one supply listing as a list of label/value rows under a header whose layout depends on
 * the "fc" intent extra. buildRows picks a row layout by category string and fills each value from
 * the item JSON. The contact phone goes through maskPhone, which decides what the viewer sees and
 * may store the dialable number in phoneNumber. onItemClick reads that field later, so tapping the
 * phone row dials only after a build has stored a number. The header's enter button either opens
 * ShopDetailActivity with the id held in its tag or, when the screen was opened from a shop, just
 * closes.
 */
package org.tordedex.supply;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.cache.CacheStore;
import org.tordedex.BaseActivity;
import org.tordedex.R;
import org.tordedex.company.ShopDetailActivity;
import org.tordedex.store.AppPrefs;
import org.json.JSONObject;

public class SupplyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Raw phone number without the tap-to-call suffix; set only by maskPhone for VIP users and
	 * read by onItemClick, so it stays null for guests and ordinary members.
	 */
	private String phoneNumber;
	/**
	 * Header view added above the rows; its presence shifts adapter positions by the header count,
	 * which onItemClick subtracts.
	 */
	View header;

	/**
	 * Both header layouts must contain btn_enter, because the click listener is attached without a
	 * null check.
	 */
	@Override
	protected final void onListCreated(ListView listView) {
		if (getIntent().getBooleanExtra("fc", false))
			header = LayoutInflater.from(this).inflate(R.layout.header_supply_detail_company, null);
		else
			header = LayoutInflater.from(this).inflate(R.layout.activity_supply_detail_header, null);
		header.findViewById(R.id.btn_enter).setOnClickListener(this);
		listView.addHeaderView(header);
		listView.setOnItemClickListener(this);
	}

	/** Hides the phone number from guests; VIP users get it tappable and remembered for dialing. */
	private CharSequence maskPhone(final CharSequence text) {
		// A logged-in user who is not VIP falls through both branches and gets the text unchanged,
		// with phoneNumber left as it was.
		CharSequence masked = text;
		AppPrefs prefs = new AppPrefs(this);
		// The assignment inside the VIP branch stores the number before the suffix is appended;
		// for a tel of "123" the shown text is "123" plus the tap-to-call string, while
		// phoneNumber holds just "123" for the dial URI.
		if (prefs.getUserId() == null)
			masked = "********";
		else if (prefs.isVip())
			masked = (phoneNumber = text.toString()) + getString(R.string.detail_tap_to_call);
		return masked;
	}

	/**
	 * Builds the 12 rows shared by the "general" and "engineer" categories; each row is a
	 * two-element array of label and value, with labels placed first and values filled in
	 * afterwards.
	 */
	private CharSequence[][] buildGeneralRows(JSONObject item) {
		CharSequence[][] table = new CharSequence[12][];
		table[0] = new CharSequence[] { getString(R.string.supply_detail_name), null };
		table[1] = new CharSequence[] { getString(R.string.supply_detail_number), null };
		table[2] = new CharSequence[] { getString(R.string.supply_detail_company), null };
		table[3] = new CharSequence[] { getString(R.string.supply_detail_price), null };
		table[4] = new CharSequence[] { getString(R.string.supply_detail_tax), null };

		table[5] = new CharSequence[] { getString(R.string.supply_detail_qty), null };
		table[6] = new CharSequence[] { getString(R.string.supply_detail_location), null };
		table[7] = new CharSequence[] { getString(R.string.supply_detail_ship), null };
		table[8] = new CharSequence[] { getString(R.string.supply_detail_time), null };
		table[9] = new CharSequence[] { getString(R.string.company_detail_person), null };
		table[10] = new CharSequence[] { getString(R.string.company_detail_tel), null };
		table[11] = new CharSequence[] { getString(R.string.supply_detail_detail), null };

		table[0][1] = item.optString("name");
		table[1][1] = item.optString("number");
		table[2][1] = item.optString("company");
		// The spans are set while the builder holds only the price text, and
		// SPAN_EXCLUSIVE_EXCLUSIVE spans do not grow over text appended at their end, so for
		// "8500" the red colour and 1.2x size cover characters 0 to 4 and the appended space and
		// unit stay plain.
		SpannableStringBuilder price = new SpannableStringBuilder(item.optString("price"));
		table[3][1] = price;
		price.setSpan(new ForegroundColorSpan(0xffcf0013), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.append(' ').append(getString(R.string.unit_CNY_per_ton));
		// Any tax value other than 1, including a missing field that optInt reads as 0, shows the
		// "false" text.
		table[4][1] = item.optInt("tax") == 1 ? getString(R.string.supply_detail_tax_true) : getString(R.string.supply_detail_tax_false);
		table[5][1] = item.optString("qty") + ' ' + getString(R.string.unit_ton);
		table[6][1] = item.optString("location");
		table[7][1] = item.optInt("ship") == 1 ? getString(R.string.supply_detail_ship_true) : getString(R.string.supply_detail_ship_false);
		// A missing ptime reaches formatDate as 0.
		table[8][1] = CacheStore.formatDate(item.optLong("ptime"));
		JSONObject contact = item.optJSONObject("contact");
		// An absent contact object is replaced by an empty one so that the name and tel rows read
		// as empty strings instead of failing.
		if (contact == null) contact = new JSONObject();
		table[9][1] = contact.optString("name");
		table[10][1] = contact.optString("tel");
		table[11][1] = item.optString("detail");

		// Masking runs last on the value already placed in the tel row; the index here must match
		// that row's position in this table.
		table[10][1] = maskPhone(table[10][1]);
		return table;
	}

	/**
	 * Builds the 11 rows shared by "machine" and "mold"; unlike the general table it has a type
	 * row instead of number and no quantity row, so the tel row sits at index 9.
	 */
	private CharSequence[][] buildMachineRows(JSONObject item) {
		CharSequence[][] table = new CharSequence[11][];
		table[0] = new CharSequence[] { getString(R.string.supply_detail_name), null };
		table[1] = new CharSequence[] { getString(R.string.supply_detail_type), null };
		table[2] = new CharSequence[] { getString(R.string.supply_detail_company), null };
		table[3] = new CharSequence[] { getString(R.string.supply_detail_price), null };
		table[4] = new CharSequence[] { getString(R.string.supply_detail_tax), null };

		table[5] = new CharSequence[] { getString(R.string.supply_detail_location), null };
		table[6] = new CharSequence[] { getString(R.string.supply_detail_ship), null };
		table[7] = new CharSequence[] { getString(R.string.supply_detail_time), null };
		table[8] = new CharSequence[] { getString(R.string.company_detail_person), null };
		table[9] = new CharSequence[] { getString(R.string.company_detail_tel), null };
		table[10] = new CharSequence[] { getString(R.string.supply_detail_detail), null };

		table[0][1] = item.optString("name");
		table[1][1] = item.optString("type");
		table[2][1] = item.optString("company");

		SpannableStringBuilder price;
		String priceText = item.optString("price");
		// An empty price or the literal "0" shows the no-price text in red, but without the size
		// span or the currency unit; any other text, such as "0.0", takes the priced branch.
		if (TextUtils.isEmpty(priceText) || "0".equals(priceText)) {
			priceText = getString(R.string.supply_no_price);
			price = new SpannableStringBuilder(priceText);
			price.setSpan(new ForegroundColorSpan(0xffcf0013), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			price = new SpannableStringBuilder(priceText);
			price.setSpan(new ForegroundColorSpan(0xffcf0013), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append(' ').append(getString(R.string.unit_CNY));
		}
		table[3][1] = price;

		table[4][1] = item.optInt("tax") == 1 ? getString(R.string.supply_detail_tax_true) : getString(R.string.supply_detail_tax_false);
		table[5][1] = item.optString("location");
		table[6][1] = item.optInt("ship") == 1 ? getString(R.string.supply_detail_ship_true) : getString(R.string.supply_detail_ship_false);
		table[7][1] = CacheStore.formatDate(item.optLong("ptime"));
		JSONObject contact = item.optJSONObject("contact");
		if (contact == null) contact = new JSONObject();
		table[8][1] = contact.optString("name");
		table[9][1] = contact.optString("tel");
		table[10][1] = item.optString("detail");

		// Index 9 here, not 10, because this table has one row fewer.
		table[9][1] = maskPhone(table[9][1]);
		return table;
	}

	/**
	 * Chooses the row layout by category; an unknown or null category matches no branch and
	 * returns null. The "modify", "recycle", "additive" and "dollar" branches build their own
	 * tables inline rather than calling a helper.
	 */
	protected final CharSequence[][] buildRows(String category, JSONObject item) {
		CharSequence[][] table = null;
		if ("general".equals(category)) {
			table = buildGeneralRows(item);
		} else if ("engineer".equals(category)) {
			table = buildGeneralRows(item);
		} else if ("modify".equals(category)) {
			// Same layout as the general table except that row 2 shows "level" in place of the
			// company.
			table = new CharSequence[12][];
			table[0] = new CharSequence[] { getString(R.string.supply_detail_name), null };
			table[1] = new CharSequence[] { getString(R.string.supply_detail_number), null };
			table[2] = new CharSequence[] { getString(R.string.supply_detail_level), null };
			table[3] = new CharSequence[] { getString(R.string.supply_detail_price), null };
			table[4] = new CharSequence[] { getString(R.string.supply_detail_tax), null };

			table[5] = new CharSequence[] { getString(R.string.supply_detail_qty), null };
			table[6] = new CharSequence[] { getString(R.string.supply_detail_location), null };
			table[7] = new CharSequence[] { getString(R.string.supply_detail_ship), null };
			table[8] = new CharSequence[] { getString(R.string.supply_detail_time), null };
			table[9] = new CharSequence[] { getString(R.string.company_detail_person), null };
			table[10] = new CharSequence[] { getString(R.string.company_detail_tel), null };
			table[11] = new CharSequence[] { getString(R.string.supply_detail_detail), null };

			table[0][1] = item.optString("name");
			table[1][1] = item.optString("number");
			table[2][1] = item.optString("level");
			SpannableStringBuilder price = new SpannableStringBuilder(item.optString("price"));
			table[3][1] = price;
			price.setSpan(new ForegroundColorSpan(0xffcf0013), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append(' ').append(getString(R.string.unit_CNY_per_ton));
			table[4][1] = item.optInt("tax") == 1 ? getString(R.string.supply_detail_tax_true) : getString(R.string.supply_detail_tax_false);
			table[5][1] = item.optString("qty") + ' ' + getString(R.string.unit_ton);
			table[6][1] = item.optString("location");
			table[7][1] = item.optInt("ship") == 1 ? getString(R.string.supply_detail_ship_true) : getString(R.string.supply_detail_ship_false);
			table[8][1] = CacheStore.formatDate(item.optLong("ptime"));
			JSONObject contact = item.optJSONObject("contact");
			if (contact == null) contact = new JSONObject();
			table[9][1] = contact.optString("name");
			table[10][1] = contact.optString("tel");
			table[11][1] = item.optString("detail");

			table[10][1] = maskPhone(table[10][1]);
		} else if ("recycle".equals(category)) {
			// Rows 1 and 2 show "color" and "level" in place of number and company; the rest
			// matches the general table.
			table = new CharSequence[12][];
			table[0] = new CharSequence[] { getString(R.string.supply_detail_name), null };
			table[1] = new CharSequence[] { getString(R.string.supply_detail_color_recycle), null };
			table[2] = new CharSequence[] { getString(R.string.supply_detail_level), null };
			table[3] = new CharSequence[] { getString(R.string.supply_detail_price), null };
			table[4] = new CharSequence[] { getString(R.string.supply_detail_tax), null };

			table[5] = new CharSequence[] { getString(R.string.supply_detail_qty), null };
			table[6] = new CharSequence[] { getString(R.string.supply_detail_location), null };
			table[7] = new CharSequence[] { getString(R.string.supply_detail_ship), null };
			table[8] = new CharSequence[] { getString(R.string.supply_detail_time), null };
			table[9] = new CharSequence[] { getString(R.string.company_detail_person), null };
			table[10] = new CharSequence[] { getString(R.string.company_detail_tel), null };
			table[11] = new CharSequence[] { getString(R.string.supply_detail_detail), null };

			table[0][1] = item.optString("name");
			table[1][1] = item.optString("color");
			table[2][1] = item.optString("level");
			SpannableStringBuilder price = new SpannableStringBuilder(item.optString("price"));
			table[3][1] = price;
			price.setSpan(new ForegroundColorSpan(0xffcf0013), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append(' ').append(getString(R.string.unit_CNY_per_ton));
			table[4][1] = item.optInt("tax") == 1 ? getString(R.string.supply_detail_tax_true) : getString(R.string.supply_detail_tax_false);
			table[5][1] = item.optString("qty") + ' ' + getString(R.string.unit_ton);
			table[6][1] = item.optString("location");
			table[7][1] = item.optInt("ship") == 1 ? getString(R.string.supply_detail_ship_true) : getString(R.string.supply_detail_ship_false);
			table[8][1] = CacheStore.formatDate(item.optLong("ptime"));
			JSONObject contact = item.optJSONObject("contact");
			if (contact == null) contact = new JSONObject();
			table[9][1] = contact.optString("name");
			table[10][1] = contact.optString("tel");
			table[11][1] = item.optString("detail");

			table[10][1] = maskPhone(table[10][1]);
		} else if ("additive".equals(category)) {
			// Same 11-row layout as the machine table, but the price is always styled and followed
			// by a per-kilogram unit, with no check for an empty or zero price.
			table = new CharSequence[11][];
			table[0] = new CharSequence[] { getString(R.string.supply_detail_name), null };
			table[1] = new CharSequence[] { getString(R.string.supply_detail_type), null };
			table[2] = new CharSequence[] { getString(R.string.supply_detail_company), null };
			table[3] = new CharSequence[] { getString(R.string.supply_detail_price), null };
			table[4] = new CharSequence[] { getString(R.string.supply_detail_tax), null };

			table[5] = new CharSequence[] { getString(R.string.supply_detail_location), null };
			table[6] = new CharSequence[] { getString(R.string.supply_detail_ship), null };
			table[7] = new CharSequence[] { getString(R.string.supply_detail_time), null };
			table[8] = new CharSequence[] { getString(R.string.company_detail_person), null };
			table[9] = new CharSequence[] { getString(R.string.company_detail_tel), null };
			table[10] = new CharSequence[] { getString(R.string.supply_detail_detail), null };

			table[0][1] = item.optString("name");
			table[1][1] = item.optString("type");
			table[2][1] = item.optString("company");
			SpannableStringBuilder price = new SpannableStringBuilder(item.optString("price"));
			table[3][1] = price;
			price.setSpan(new ForegroundColorSpan(0xffcf0013), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append(' ').append(getString(R.string.unit_CNY_per_KG));
			table[4][1] = item.optInt("tax") == 1 ? getString(R.string.supply_detail_tax_true) : getString(R.string.supply_detail_tax_false);
			table[5][1] = item.optString("location");
			table[6][1] = item.optInt("ship") == 1 ? getString(R.string.supply_detail_ship_true) : getString(R.string.supply_detail_ship_false);
			table[7][1] = CacheStore.formatDate(item.optLong("ptime"));
			JSONObject contact = item.optJSONObject("contact");
			if (contact == null) contact = new JSONObject();
			table[8][1] = contact.optString("name");
			table[9][1] = contact.optString("tel");
			table[10][1] = item.optString("detail");

			table[9][1] = maskPhone(table[9][1]);
		} else if ("machine".equals(category)) {
			table = buildMachineRows(item);
		} else if ("mold".equals(category)) {
			table = buildMachineRows(item);
		} else if ("dollar".equals(category)) {
			// 名称、牌号、生产厂、出厂价格（美元）、价格条款、数量、装运地、付款方式、刊登时间、联系人、电话、备注
			table = new CharSequence[12][];
			table[0] = new CharSequence[] { getString(R.string.supply_detail_name), null };
			table[1] = new CharSequence[] { getString(R.string.supply_detail_number), null };
			table[2] = new CharSequence[] { getString(R.string.supply_detail_company), null };
			table[3] = new CharSequence[] { getString(R.string.supply_detail_price), null };
			// In this category the row after price holds price terms, and its value is taken from
			// the "tax" field.
			table[4] = new CharSequence[] { getString(R.string.supply_detail_priceTerms), null };

			table[5] = new CharSequence[] { getString(R.string.supply_detail_qty), null };
			table[6] = new CharSequence[] { getString(R.string.supply_detail_location), null };
			table[7] = new CharSequence[] { getString(R.string.supply_detail_pay), null };
			table[8] = new CharSequence[] { getString(R.string.supply_detail_time), null };
			table[9] = new CharSequence[] { getString(R.string.company_detail_person), null };
			table[10] = new CharSequence[] { getString(R.string.company_detail_tel), null };
			table[11] = new CharSequence[] { getString(R.string.supply_detail_detail), null };

			table[0][1] = item.optString("name");
			table[1][1] = item.optString("number");
			table[2][1] = item.optString("company");
			SpannableStringBuilder price = new SpannableStringBuilder(item.optString("price"));
			table[3][1] = price;
			price.setSpan(new ForegroundColorSpan(0xffcf0013), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append(' ').append(getString(R.string.unit_USD_per_ton));
			// Codes 1 to 3 map to CIF, FOB and CFR; any other value, including a missing field
			// read as 0, shows "-".
			switch (item.optInt("tax")) {
			default:
				table[4][1] = "-";
				break;
			case 1:
				table[4][1] = "CIF";
				break;
			case 2:
				table[4][1] = "FOB";
				break;
			case 3:
				table[4][1] = "CFR";
				break;
			}
			table[5][1] = item.optString("qty") + ' ' + getString(R.string.unit_ton);
			table[6][1] = item.optString("location");
			// The "ship" field is reused here as the payment-method code, shown in the row
			// labelled by supply_detail_pay.
			switch (item.optInt("ship")) {
			default:
				table[7][1] = "-";
				break;
			case 1:
				table[7][1] = getString(R.string.supply_detail_pay_1);
				break;
			case 2:
				table[7][1] = getString(R.string.supply_detail_pay_2);
				break;
			case 3:
				// replace swaps every letter "s" in the resource text for the paydays value, so
				// that text must contain "s" only where the day count belongs.
				table[7][1] = getString(R.string.supply_detail_pay_3).replace("s", item.optString("paydays"));
				break;
			}
			table[8][1] = CacheStore.formatDate(item.optLong("ptime"));
			JSONObject contact = item.optJSONObject("contact");
			if (contact == null) contact = new JSONObject();
			table[9][1] = contact.optString("name");
			table[10][1] = contact.optString("tel");
			table[11][1] = item.optString("detail");

			// The tel row is at index 10 in this 12-row table.
			table[10][1] = maskPhone(table[10][1]);
		}
		return table;
	}

	@Override
	protected final void loadData() {
		// Loading is delegated to DetailLoadTask, which receives this activity.
		new DetailLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:// 进入店铺
			// When the "from" extra is "shop", this screen just closes instead of starting
			// ShopDetailActivity.
			String from = getIntent().getStringExtra("from");
			if ("shop".equals(from))
				finish();
			else {
				Intent intent = new Intent(this, ShopDetailActivity.class);
				// The shop id comes from the button's tag, so the tag must be set before the
				// button can be tapped.
				intent.putExtra("id", v.getTag().toString());
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Handles taps on the phone row by opening the dialer with the stored number.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView) parent;
		// Converts the list position into a row index by removing the header count; with one
		// header, the first row is at position 1 and becomes index 0.
		position -= lv.getHeaderViewsCount();
		CharSequence[] row = getAdapter().getRow(position);
		String name = getString(R.string.company_detail_tel);
		// The tel row is found by comparing its label text, not by index, so this works both for
		// tables where it sits at 9 and for those where it sits at 10.
		if (name.equals(row[0].toString())) {
			// Only VIP users have a stored number; ACTION_DIAL opens the dialer with the number
			// filled in but does not place the call.
			if (!TextUtils.isEmpty(phoneNumber))
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
		}
	}
}
