/*
 * Shows the user's past push messages as a list. createRequest returns a paged request to the
 * message-history endpoint, with the user id passed through CacheStore.buildEncryptedId as the
 * token. getView turns each JSON item into a row, reusing rows through a PushViewHolder kept in
 * the view's tag.
 */
package org.tordedex.push;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.CacheStore;

import org.tordedex.R;
import org.tordedex.store.AppPrefs;
import org.tordedex.store.PagedRequest;
import org.tordedex.JsonListFragment;
import org.json.JSONObject;

public final class PushHistoryFragment extends JsonListFragment {
    @Override
    protected final PagedRequest createRequest() {
        PagedRequest request = new PagedRequest("http://www.marketplace.example/app/mcenter/push_message_history");
        String userId = new AppPrefs(getActivity()).getUserId();
        request.putParam("token", CacheStore.buildEncryptedId(userId));
        return request;
    }

    @Override
    public final View getView(
            ViewGroup parent, View convertView, JSONObject json) {
        PushViewHolder holder;
        // Inflate and look up the three TextViews only for a new row. A recycled row brings its
        // holder back via getTag, which saves a findViewById call on every bind.
        if (convertView == null) {
            holder = new PushViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_push, parent, false);

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.timeView = (TextView) convertView.findViewById(R.id.ptime);

            convertView.setTag(holder);
        } else
            holder = (PushViewHolder) convertView.getTag();

        String stype = json.optString("type");
        String variety = json.optString("variety");
        // The title joins variety and type with an underscore: variety "PP" and type "buy" give
        // "PP_buy". Without a type it is the variety alone.
        String title = !TextUtils.isEmpty(stype) ? variety + "_" + stype
                : variety;
        holder.titleView.setText(title);
        holder.descriptionView.setText(json.optString("description"));
        // ptime 以秒为单位，0 表示没有时间
        long ptime = json.optLong("ptime");
        // ptime * 1000 converts seconds to the milliseconds DateFormat expects, e.g. 1400000000
        // becomes 1400000000000. A zero time sets null so the time view is blank.
        holder.timeView.setText(ptime == 0L ? null : DateFormat.format(
                "yyyy-MM-dd  HH:mm", ptime * 1000L));

        return convertView;
    }
}
