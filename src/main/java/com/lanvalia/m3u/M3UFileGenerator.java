/*
 * Writes an extended M3U playlist into the app's files directory. It starts with a header, then
 * for each entry writes an #EXTINF line with duration, creator and title, followed by the entry's
 * first resource URI when it has one. Lines collect in an in-memory list that is dropped after
 * writing, so each instance serves one generateM3UFile call.
 */
package com.lanvalia.m3u;

import android.content.Context;

import com.lanvalia.activity.ContentItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;

public class M3UFileGenerator {

	public static String M3U_FILE_NAME = "playlist.m3u";

	private File fileM3U;
	private List<String> contents = new ArrayList<String>();

	public M3UFileGenerator(Context context) {
		fileM3U = new File(context.getFilesDir(), M3U_FILE_NAME);
	}

	private void addSongs(List<ContentItem> songs) {
		for (ContentItem songGeneric : songs) {

			String row = generateSongInfo(songGeneric);
			contents.add(row);

			Item item = songGeneric.getItem();
			if(item != null && item.getFirstResource() != null && item.getFirstResource().getValue() != null){
				String path = item.getFirstResource().getValue();
				// Only the URI text changes: '.pcm' is replaced with '.wav', so '.../track.pcm' is
				// listed as '.../track.wav'.
				if(path != null && getExtensionFromUri(path).equals("pcm")){
					path = path.replace(".pcm", ".wav");
				}

				contents.add(path);
			}
		}
	}

	public static String getExtensionFromUri(String uri){
		String res = null;

		if(uri != null && !uri.trim().equals("")){
			String[] uriSplit = uri.split("/");

			if(uriSplit.length != 0){
				String lastPath = uriSplit[uriSplit.length-1];
				if(!lastPath.trim().equals("")){
					String[] extSplit = lastPath.split("\\.");

					if(extSplit.length != 0){
						String ext = extSplit[extSplit.length-1];
						if(!ext.trim().equals("")){
							res = ext;
						}
					}
				}
			}
		}

		return res;
	}

	private String generateSongInfo(ContentItem ci) {

		// A container produces just '#EXTINF:'; for an item, a null duration is appended as the
		// text 'null'.
		StringBuffer songInfo = new StringBuffer("#EXTINF:");

		Item item = ci.getItem();

		if (item != null){
			MusicTrack mu = new MusicTrack(item);

			String durationFromItem = getDurationInfo(ci, item);

			songInfo.append(durationFromItem);
			songInfo.append(", ");
			songInfo.append(mu.getCreator());
			songInfo.append(" - ");
			songInfo.append(mu.getTitle());
		}

		return songInfo.toString();
	}

	private String getDurationInfo(ContentItem ci, DIDLObject item) {
		boolean isLocale=false;
		Service service = ci.getService();
		String durationFromItem = null;

		if(service != null){
			if (service instanceof LocalService){
				isLocale = true;
			}


			if(item != null && item.getResources() != null && !item.getResources().isEmpty()){
				//Può essere che il track non abbia risorse associate
				durationFromItem = item.getResources().get(0).getDuration();

				if(durationFromItem == null || durationFromItem.equals("")){
					//Significa che non c'è proprio il tags del duration
				}else{
					// Cuts a fixed prefix: four characters for entries from remote services and
					// two for a LocalService, so a local '0:03:25' becomes '03:25'. Values no
					// longer than the cut stay unchanged.
					if(!isLocale){
						if(durationFromItem.length() > 4){
							//Tolgo i primi 4 caratteri 0:00:
							durationFromItem = durationFromItem.substring(4);
						}
					}else{
						if(durationFromItem.length() > 2){
							//Tolgo i primi 2 caratteri 0:
							durationFromItem = durationFromItem.substring(2);
						}
					}
				}
			}
		}
		return durationFromItem;
	}

	public boolean generateM3UFile(List<ContentItem> songs) {
		boolean res = true;
		contents.add("#EXTM3U");

		addSongs(songs);

		BufferedWriter bw = null;
		try {
			try {
				// FileWriter overwrites any existing playlist, and every line ends with CRLF.
				bw = new BufferedWriter(new FileWriter(fileM3U));

				for (String content : contents) {
					bw.write(content);
					bw.write("\r\n");
				}

			} catch (IOException ioe) {
				res = false;
				ioe.printStackTrace();
			} finally {
				// Errors while flushing or closing are only printed and leave the result true;
				// failures while opening or writing return false.
				if (bw != null) {
					try {
						try {
							bw.flush();
						} finally {
							bw.close();
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}

			contents = null;
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		}

		return res;
	}

	public File getFileM3U() {
		return fileM3U;
	}

	public void setFileM3U(File fileM3U) {
		this.fileM3U = fileM3U;
	}

}
