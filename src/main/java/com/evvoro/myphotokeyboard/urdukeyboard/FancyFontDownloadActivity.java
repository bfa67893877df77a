/*
 * Lists the glyph tables available online and downloads the one the user taps. The list of file
 * names arrives in onlistLoaded, which skips names that FancyFont already knows. A tap on an entry
 * that is not yet offline fetches a text file with one escaped glyph per line and fills a 54-slot
 * table, showing progress in a dialog. On success, the name and table are appended to FancyFont's
 * static lists, and both lists are saved to shared preferences. The screen is kept on while the
 * activity exists.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.FancyFontModel;
import com.adapter.OnlineFancyFontAdapter;
import com.online.PrefetchData;
import com.online.onDataLoad;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The NewApi suppression covers executeOnExecutor, which the code calls only when
 * Utils.isUpHoneycomb is set.
 */
@SuppressLint("NewApi")
public class FancyFontDownloadActivity extends Activity implements onDataLoad , OnItemClickListener  {

	
	ListView lv;

	OnlineFancyFontAdapter adp;

	ImageButton back;
	
	/**
	 * list and tmpList are kept in step: the same index holds the model the adapter shows and the
	 * raw file name, extension included. A ListView position indexes both.
	 */
	ArrayList<FancyFontModel> list;
	ArrayList<String> tmpList;
	
	SharedPreferences prefs;
	/**
	 * One editor is created here and reused for every save after a download.
	 */
	SharedPreferences.Editor edit;
	
	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_fancy_font_download);
		
		lv = (ListView) findViewById(R.id.listView1);

		back = (ImageButton) findViewById(R.id.button1);
		list = new ArrayList<FancyFontModel>();
		tmpList = new ArrayList<String>();
		
		prefs = getSharedPreferences(Utils.THEME_PREFS, Activity.MODE_PRIVATE);
		edit = prefs.edit();
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				onBackPressed();
				
			}
			
		});
		adp = new OnlineFancyFontAdapter(FancyFontDownloadActivity.this, list);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		// The activity is passed in as the onDataLoad listener; onlistLoaded and
		// isInternetAvailable below are its callbacks.
		new PrefetchData(FancyFontDownloadActivity.this, "com.evvoro.myphotokeyboard", "fancyfont").execute();
	}
	@Override
	public void onBackPressed() 
	{
		// Opens the home screen and then lets the default handling finish this activity.
		Intent int1 = new Intent(getApplicationContext(),
				HomeActivity.class);
		startActivity(int1);
		super.onBackPressed();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		
		final int position = itemPosition;
		final FancyFontModel o = (FancyFontModel)parent.getItemAtPosition(position);
		// isOffline turns true after a successful download, so a second tap only shows the toast.
		if(!o.isOffline){
			AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {

				Dialog d;DonutProgress cp;
				String glyphs[];
				// Set from params in the background and read in onPostExecute to find the matching
				// list and tmpList entries.
				int position = 0;
				@Override
				protected void onPreExecute() {
					// Only the first 54 lines of the file are kept. With fewer lines, the
					// remaining slots stay null.
					glyphs = new String[54];
					d = new Dialog(FancyFontDownloadActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			    	d.setCancelable(false);
			    	
			    	LayoutInflater li = getLayoutInflater();
			    	View v =  li.inflate(R.layout.font_loading_dialog, null);
			    	cp = (DonutProgress) v.findViewById(R.id.donut_prog);
			    	d.setContentView(v);
					d.show();
					super.onPreExecute();
				}
				
				@Override
				protected Boolean doInBackground(Integer... params) {
					position = params[0];
					InputStream input = null;
					HttpURLConnection connection = null;
					try {
						// The file requested is the part of the stored name after its last dot,
						// plus ".txt". For example, "name.key" requests key.txt.
						URL url = new URL("http://fonts.example/keyboarddictionary/fancyfont/"+tmpList.get(params[0]).substring(tmpList.get(params[0]).lastIndexOf(".")+1, tmpList.get(params[0]).length())+".txt");
						connection = (HttpURLConnection) url.openConnection();
			            // Asking for the identity encoding keeps the reported content length equal
			            // to the bytes read, so the percentage reaches 100.
			            connection.setRequestProperty("Accept-Encoding", "identity");
						connection.connect();
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
							return false;
						}
						// This is -1 when the server gives no length, and then no progress is
						// published.
						int fileLength = connection.getContentLength();
						input = connection.getInputStream();
						byte data[] = new byte[4096];
						long total = 0;
						int count,k=0;
						ByteArrayOutputStream file = new ByteArrayOutputStream();
						// For example, with a length of 8000 and 4096 bytes read so far, the
						// progress is 4096 * 100 / 8000 = 51.
						while ((count = input.read(data)) != -1) {
							
							if (isCancelled()) {
                                Log.i("DownloadTask", "Cancelled");
                                input.close();
                                return false;
                            }
							total += count;
							if (fileLength > 0) // only if total length is known
								publishProgress((int) (total * 100 / fileLength));
							
							file.write(data, 0, count);
						}
						// lines are read once the whole file is in, so none is cut at a read's end
						ByteArrayInputStream is=new ByteArrayInputStream(file.toByteArray());
						BufferedReader rd = new BufferedReader(new InputStreamReader(is));
					    String line;
					    while((line = rd.readLine()) != null && k < glyphs.length)
					    {
					    	// Each line holds escaped code units that decodeUnicode turns into the
					    	// glyph string.
					    	String outputString = decodeUnicode(line);
					    	glyphs[k] = outputString;
					    	k++;
					    }
					} 
					catch (MalformedURLException e) {
						e.printStackTrace();
						return false;
					}
					catch (IOException e) {
						e.printStackTrace();
						return false;
					}
					finally {
						// The stream and connection are released on every path, including the
						// early returns.
						try {
							if (input != null)
								input.close();
						} catch (IOException ignored) {
							return false;
						}

						if (connection != null)
							connection.disconnect();
					}
					return true;
				}
				
				@Override
				protected void onProgressUpdate(Integer... values) {
					cp.setProgress(values[0]);
					super.onProgressUpdate(values);
				}
				
				@SuppressWarnings("deprecation")
				@Override
				protected void onPostExecute(Boolean result) 
				{
					// The dialog is dismissed whether or not the download succeeded. Any error
					// while dismissing is ignored.
					try
		   			{
		   				if ((d!=null) && d.isShowing()) 
		   				{
		   					d.dismiss();
		   				}   	
		   			} catch (final Exception e) {}
					if (result)
					{
						// The display name is the file name before its last dot, decoded when it
						// holds escapes, the same way onlistLoaded builds it.
						String t = tmpList.get(position).substring(0, tmpList.get(position).lastIndexOf("."));
						if (t.contains("\\u"))
						{
							t=decodeUnicode(t);
						}
						// Inserting before the last entry keeps that entry last and keeps each
						// name at the same index as its table in stringarr.
						FancyFont.FancyFontList.add(FancyFont.FancyFontList.size() - 1,t);
						FancyFont.stringarr.add(glyphs);
						list.get(position).isOffline = true;
						String savedarray;
						try 
						{
							// The whole table list is saved along with the names. If serialization
							// throws, neither string is put, but the save below still runs.
							savedarray = ObjectSerializer.serialize(FancyFont.stringarr);
							edit.putString("FancyList", savedarray);
							JSONArray ja = new JSONArray(FancyFont.FancyFontList);
							edit.putString("FancyFontList", ja.toString());
						} catch (IOException e) {}
						// apply writes asynchronously and commit writes synchronously. The flag
						// picks which one is used.
						if(Utils.isUpHoneycomb){
							edit.apply();
						}
						else{
							edit.commit();
						}
						// Refreshes the list so the entry now shows as offline.
						adp.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			};
			// On newer platforms the thread pool lets several downloads run at once instead of
			// queuing them on one thread.
			if(Utils.isUpHoneycomb){
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
			}
			else{
				task.execute(position);
			}
	}
	else
	{
		Toast.makeText(getApplicationContext(), "This Fancy Font already Downloaded!", Toast.LENGTH_LONG).show();
	}
}
	@Override
	public void onlistLoaded(String[] str) {
		// A name is skipped when its decoded form is already in FancyFontList, so built-in or
		// downloaded tables are not offered again.
		if (str.length>0)
		{
			for (String s : str) 
			{
				String t = s.substring(0, s.lastIndexOf("."));
				
				if (t.contains("\\u"))
				{
					t=decodeUnicode(t);
				}
				if (!FancyFont.FancyFontList.contains(t))
				{
					list.add(new FancyFontModel(t, false));
					tmpList.add(s);
				}
			}
			adp.notifyDataSetChanged();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No More Font Available for download!", Toast.LENGTH_LONG).show();
		}
	}
	
	 private static String decodeUnicode(final String theString)
	  {
	    char aChar;
	    int len = theString.length();
	    StringBuffer outBuffer = new StringBuffer(len);
	    for (int x = 0; x < len;)
	    {
	      aChar = theString.charAt(x++);
	      if (aChar == '\\')
	      {
	        aChar = theString.charAt(x++);
	        if (aChar == 'u')
	        {
	          int value = 0;
	          for (int i = 0; i < 4; i++)
	          {
	            aChar = theString.charAt(x++);
	            switch (aChar)
	            {
	            case '0':
	            case '1':
	            case '2':
	            case '3':
	            case '4':
	            case '5':
	            case '6':
	            case '7':
	            case '8':
	            case '9':
	              // Each hex digit shifts the running value left by four bits, so four digits give
	              // a value up to 0xFFFF. A character outside that range needs two escapes, one
	              // for each surrogate.
	              value = (value << 4) + aChar - '0';
	              break;
	            case 'a':
	            case 'b':
	            case 'c':
	            case 'd':
	            case 'e':
	            case 'f':
	              value = (value << 4) + 10 + aChar - 'a';
	              break;
	            case 'A':
	            case 'B':
	            case 'C':
	            case 'D':
	            case 'E':
	            case 'F':
	              value = (value << 4) + 10 + aChar - 'A';
	              break;
	            default:
	              throw new IllegalArgumentException(
	                "Malformed   \\uxxxx   encoding.");
	            }
	          }
	          outBuffer.append((char) value);
	        }
	        else
	        {
	          if (aChar == 't')
	            aChar = '\t';
	          else if (aChar == 'r')
	            aChar = '\r';
	          else if (aChar == 'n')
	            aChar = '\n';
	          else if (aChar == 'f')
	            aChar = '\f';
	          outBuffer.append(aChar);
	        }
	      }
	      else
	        outBuffer.append(aChar);
	    }
	    return outBuffer.toString();
	  }

	@Override
	public void isInternetAvailable(boolean b) {
		Toast.makeText(getApplicationContext(), "Please Connect to Internet for more Fancy Font", Toast.LENGTH_LONG).show();
		
	}
}
