/*
 * Lists services fetched from the service-list endpoint. Each row shows the name and summary, and
 * tapping one opens HisuServiceActivity with that service's name and URL.
 */
package org.tordedex.about;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.tordedex.JsonListFragment;
import org.tordedex.R;
import org.tordedex.store.PagedRequest;
import org.json.JSONObject;

public final class ServiceListFragment extends JsonListFragment {

	@Override
	protected final PagedRequest createRequest() {
		return new PagedRequest("http://www.appserver.example/app/servicelist");
	}

	@Override
	public final void prepareList() {}

    /**
     * Caches row views so that recycled rows skip findViewById.
     */
    private static class ServiceViewHolder {
        TextView descriptionView;
		TextView titleView;
    }

	@Override
	public final View getView(ViewGroup parent, View v, JSONObject item) {
		ServiceViewHolder holder;
	    if (v == null) {
	        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service, parent, false);
	        // This layout's image is hidden, so only text is shown.
	        v.findViewById(R.id.image).setVisibility(View.GONE);
	        holder = new ServiceViewHolder();
	        holder.titleView = (TextView) v.findViewById(R.id.title);
	        holder.descriptionView = (TextView) v.findViewById(R.id.description);
	        v.setTag(holder);
	    } else {
	        holder = (ServiceViewHolder) v.getTag();
	    }
	    // optString gives an empty string for missing keys, so rows with missing fields show blank
	    // text rather than failing.
	    holder.titleView.setText(item.optString("service_name"));
	    holder.descriptionView.setText(item.optString("summary"));
	    return v;
	}
	
	@Override
	protected final void onItemClick(JSONObject item) {
		Intent intent = new Intent(getActivity(), HisuServiceActivity.class);
		intent.putExtra("tag", item.optString("service_name"));
		intent.putExtra("url", item.optString("url"));
		startActivity(intent);
	}
}
