package org.tordedex.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;

/**
 * Reads a JSON array of locations from "tdist.json" in app-private storage. The file is exposed
 * through getFile so other code can write it.
 */
public final class LocationFile {

	private Context	context;
	private File	file;

	public LocationFile(Context context){
		super();
		this.context = context;
		this.file = new File(context.getFilesDir(), "tdist.json");
		// An empty file is removed, so its absence alone marks "no data"; length() is 0 for a
		// missing file too.
		if(file.length() == 0){
			file.delete();
		}
	}

	public final File getFile() {
		return file;
	}
	
	public final JSONArray readLocations(){
		try {
			// Reads the same file as the field above, by name, in 256-byte chunks until end of
			// stream.
			FileInputStream in = context.openFileInput("tdist.json");
			ByteArrayBuffer buf = new ByteArrayBuffer(0);
			byte[] temp = new byte[256];
			int length;
			while((length = in.read(temp)) >= 0){
				buf.append(temp, 0, length);
			}
			in.close();
			// Bytes are decoded with the platform default charset.
			JSONArray jsonArray = new JSONArray(new String(buf.toByteArray()));
			return jsonArray;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned on any failure, including a missing file or invalid JSON.
		return null;
	}
}
