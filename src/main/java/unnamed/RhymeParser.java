/*
 * Produces an AppConfig by parsing JSON with Gson, from a remote URL, from a bundled asset, or
 * from a stored copy. Stored copies are encoded with StringCipher before writing and decoded after
 * reading. loadArticles uses an existing stored file if there is one; otherwise it copies the
 * asset to the storage directory when external storage is mounted, or to the app's internal files
 * directory when it is not. checkVersionAndFetch compares the remote version with a "VERSION"
 * float in the default SharedPreferences and re-downloads when the remote one is higher. Asset
 * copies reset that value to 1.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabelor.fiftygujaratirhymes.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RhymeParser {

	Context context;

	private FileStorage storage;
	AppUtils connectionDetector ;
	String jsonUrl ;
	StringCipher cipher;
	String fileName;
	/**
	 * configVersion names the stored copy (fileName) that the loaders read and write.
	 */
	public RhymeParser(Context ctx, String configVersion) {
		context = ctx;
		fileName = configVersion;
		storage = new FileStorage(context);
		connectionDetector = new AppUtils(context);
		jsonUrl = context.getString(R.string.str_json_url);
		try {
			// If getInstance throws, cipher stays null. Each later encode or decode then throws
			// instead of transforming the text.
			cipher = StringCipher.getInstance(context);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads jsonUrl, encodes the text, and stores it under fileName through storage.writeFile.
	 * Returns false if any IOException occurs before or during the write.
	 */
	public boolean fetchRemoteData() {
		boolean flag = false;
		InputStream is = null;
		try {
			URL feedUrl = new URL(jsonUrl);

			URLConnection  feedConnection = feedUrl.openConnection();
			// This is a process-wide system property, so it also affects later connections
			// elsewhere in the app.
			System.setProperty("http.keepAlive", "false");
			feedConnection.connect();
			is= feedConnection.getInputStream();
			String jsonStr = readStream(is);
			try {
				 // If encoding fails, the plain downloaded text is stored instead.
				 jsonStr = cipher.encode(jsonStr);
				} catch (Exception e) {
				e.printStackTrace();
			}
			is = toInputStream(jsonStr);
			flag = storage.writeFile(fileName, is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		 
		if(flag)
		{
			return true;
		}else
		{
			
			return false;
		}

	}
	/**
	 * A missing asset leaves is null and readStream throws.
	 */
	public AppConfig loadFromAssets(String filename) {
		
		AppConfig config = new AppConfig();
	 
		GsonBuilder builder = new GsonBuilder();
		// Dates in the JSON must match this pattern for Gson to parse them.
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		InputStream is = null;
		try
		{
			is = context.getAssets().open(filename);
		} catch (Exception e) {
		}
		String jsonStr = readStream(is);
		// An empty string parses to null, so callers may receive null here.
		config = gson.fromJson(jsonStr, AppConfig.class);
		return config;
	}
	/**
	 * The url argument is unused; the path is the storage directory followed directly by
	 * fileName, with no separator added.
	 */
	public AppConfig loadOfflineFile(String url,String fileName) throws FileNotFoundException, InvalidKeyException,
	NoSuchAlgorithmException, BadPaddingException,
	IllegalBlockSizeException, NoSuchPaddingException {
		AppConfig config = new AppConfig();
		InputStream is = null;
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		
		File datFile = new File(storage.getDirectory() + fileName);
		if (datFile.exists()) {
			is = new FileInputStream(datFile);
			String jsonStr = readStream(is);
			// Decode and parse exceptions propagate to the caller. A missing file returns an empty
			// AppConfig instead.
			config = gson.fromJson(cipher.decode(jsonStr), AppConfig.class);
			return config;
		}
		Log.e("parseArticlesOffline : ", "File Not Found");
		return config;
	}
	/**
	 * Returns null when any step throws or when the copy fails, and a parsed config otherwise.
	 */
	public AppConfig loadArticles() {
		AppConfig config = null;
		try {
						
				// Existence is checked on storage.getFileNameFor(fileName), but loadOfflineFile
				// builds its path from fileName itself.
				String fileName = storage.getFileNameFor(this.fileName);
				File datFile = new File(storage.getDirectory() +  fileName);
				if (datFile.exists()) {
					config = loadOfflineFile(jsonUrl,this.fileName);
				} else{
						Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
						if(isSDPresent){
							 
								if (copyFromAssets(this.fileName)) {
									config = loadOfflineFile(jsonUrl,this.fileName);
								}
							
						}else{
							if(copyAssetToInternalStorage(this.fileName)){
								config = loadFromInternalStorage(jsonUrl,this.fileName);
							}	
						}
					}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		 
		return config;
	}
	
	/**
	 * Reads with the platform default charset and drops line terminators, joining lines directly.
	 * An IOException returns whatever was read so far.
	 */
	public String readStream(InputStream is) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return builder.toString();
	}
	public InputStream toInputStream(String str) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * name is the file name inside the storage directory. Any existing file is deleted
	 * first, so a failed copy leaves no old data.
	 */
	public boolean saveFile(String name, InputStream is) {

		Log.w("writing file", name + ":" + name);
		try {

			// mkdirs also creates any missing parent directories.
			File storageDir = new File(new FileStorage(context).getDirectory());
			if(!storageDir.exists()){
				storageDir.mkdirs();	
			}
			// Here a "/" is inserted between the directory and the name, whereas loadOfflineFile
			// and fetchArticles append the name directly.
			File targetFile = new File(new FileStorage(context).getDirectory() + "/" + name);
			Log.d("DOWNOAD HELPER", "to " + targetFile.getPath());
			if (targetFile.exists()) {
				targetFile.delete();
			}
			OutputStream os = new FileOutputStream(targetFile);
			try {
				copyStream(is, os);
			} finally {
				// Closed on success and on a failed copy, which the catch below reports as false.
				is.close();
				os.flush();
				os.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	/**
	 * Downloads when the network is up and option is true, or when no stored file exists. Example:
	 * offline with a stored file, it decodes the stored copy; offline with none, the download
	 * throws, the exception is caught, and an empty config is returned.
	 */
	public AppConfig fetchArticles(String url,String FILENAME,Boolean option) throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		AppConfig config = new AppConfig();

		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		InputStream is = null;
		File datFile = new File(storage.getDirectory() + FILENAME);
		String jsonStr = "";
		// && binds tighter than ||, so this reads (network && option) || !exists.
		if (connectionDetector.isNetworkAvailable() && option  || (!datFile.exists())) {
			try {
				URL feedUrl = new URL(url);
				URLConnection feedConnection = feedUrl.openConnection();
				System.setProperty("http.keepAlive", "false");
				feedConnection.connect();
				is = feedConnection.getInputStream();
				
				jsonStr = readStream(is);
				String encodedText = cipher.encode(jsonStr);
				InputStream inStream = toInputStream(encodedText);
				saveFile(FILENAME, inStream);
				// Parses the downloaded plain text, so the result does not depend on whether
				// saveFile succeeded.
				config = gson.fromJson(jsonStr, AppConfig.class);
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		 
		}else if(datFile.exists()) {

			is = new FileInputStream(storage.getDirectory() + FILENAME);
			jsonStr = readStream(is);
			config = gson.fromJson(cipher.decode(jsonStr), AppConfig.class);
		} else {

			Log.e("parseArticles : ", "File Not Found");
			return config;

		}
		return config;
	}

	public AppConfig loadFromInternalStorage(String url,String FILENAME) throws FileNotFoundException {
		AppConfig config = new AppConfig();

		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		InputStream is = null;
		
		// This uses the field fileName, not the FILENAME parameter; url is unused.
		File file = new File(context.getFilesDir() + File.separator + fileName);
		if (file.exists()) {
			is = new FileInputStream(file);
			String jsonStr = readStream(is);
			
			try {
				// If decoding fails, the text as read is passed to Gson unchanged.
				jsonStr = cipher.decode(jsonStr);
				} catch (Exception e) {
				e.printStackTrace();
			}
			config = gson.fromJson(jsonStr, AppConfig.class); 
		} else {
			Log.e("parseArticlesOffline : ", "File Not Found");
			return config;

		}
		return config;
	}
	/**
	 * Example: stored VERSION 1.0 and remote 1.5 triggers fetchRemoteData. If that succeeds, 1.5
	 * is saved and the remote config is returned with forceUpdate true. A remote 1.0 returns with
	 * forceUpdate false.
	 */
	public AppConfig checkVersionAndFetch(String url,String fileName) {
		AppConfig config = new AppConfig();

		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		InputStream is = null;
		if (connectionDetector.isNetworkAvailable()) {
			try {
				URL feedUrl = new URL(url);
				URLConnection feedConnection = feedUrl.openConnection();
				System.setProperty("http.keepAlive", "false");
				feedConnection.connect();
				is = feedConnection.getInputStream();
				String jsonStr =readStream(is);
				config = gson.fromJson(jsonStr, AppConfig.class);
				// An empty body parses to null: keep the empty config, as offline.
				if (config == null) {
					config = new AppConfig();
				}
				
				SharedPreferences settings  = PreferenceManager.getDefaultSharedPreferences(context);
				
				// Defaults to 1.0 when no version has been stored yet.
				float versionLocal = settings.getFloat("VERSION", 1.0f);
				
				// An empty versions list throws here. The catch below then lets the method return
				// with forceUpdate false.
				float versionRemote = config.getVersions().get(0).version;
				
				if( versionRemote > versionLocal  ){
					
					 if(fetchRemoteData()){
						 
						 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
						 editor.putFloat("VERSION",versionRemote);
						 editor.commit();
						 config.setForceUpdate(true);
						 return config;
					 }else{
						 config.setForceUpdate(false);
					 }
			
					}else{
						 
						 config.setForceUpdate(false);
					}
			
				}
				catch (Exception e) {
				e.printStackTrace();
			}
			
			
		} 
		
		// Every path except a successful update ends here, including the offline case, which
		// returns an empty config.
		config.setForceUpdate(false);
		return config;
	}
	/**
	 * Reads the asset named by the field fileName (name is not read), encodes it, and writes it to
	 * the storage directory plus fileName. Returns false on any IOException, including a missing
	 * asset.
	 */
	public boolean copyFromAssets(String name){
		Log.d("ParserCls", "started copying file from assets");
		AssetManager assetManager = context.getAssets();
	    InputStream inStream = null;
	    OutputStream fos = null;
	    String dirPath = storage.getDirectory();
	    String newFileName = dirPath + fileName;
	    File dir = new File(storage.getDirectory() +  "/");
	    if(!dir.exists()){
	    	// mkdir creates only the last directory level, unlike the mkdirs call in saveFile.
	    	dir.mkdir();
	    }
           boolean isCopy = false;
            try
            {
            	File targetFile = new File(newFileName);

        	    inStream = assetManager.open(fileName);
        	    String jsonStr = readStream(inStream);
					
				try {
					jsonStr = cipher.encode(jsonStr);
					inStream = toInputStream(jsonStr);
				} catch (Exception e) {
						e.printStackTrace();
					}
        	    fos = new FileOutputStream(targetFile);
        	    try {
        	        copyStream(inStream, fos);
        	    } finally {
        	        inStream.close();
        	        fos.flush();
        	        fos.close();
        	    }

                 Log.d("ParserCls", "success copying file from assets");
                 isCopy = true;
            }catch(IOException io_e)
            {
                 Log.d("ParserCls", "failure copying file from assets");
                 io_e.printStackTrace();
            }

            if(isCopy){
            	
	            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				// Resetting VERSION to 1 means any remote version above 1 triggers a download in
				// checkVersionAndFetch.
				editor.putFloat("VERSION", Float.valueOf(1));
				editor.commit();	
            	return true;
            }
            else
             return false;
	}
	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here.
	 */
	private void copyStream(InputStream input, OutputStream output) throws IOException {
	    byte[] buffer = new byte[1024]; // Adjust if you want
	    int bytesRead;
	    while ((bytesRead = input.read(buffer)) != -1) {
	        output.write(buffer, 0, bytesRead);
	    }
	}
	/**
	 * Reads the asset named by the field fileName, encodes it, and writes it under getFilesDir().
	 * It sets VERSION to 1 and returns true; any I/O failure returns false.
	 */
	public boolean copyAssetToInternalStorage(String name){
		Log.d("TAG", "copyFileFromAssetsToInternalStorage started copying file from assets");
		try
	        {
    	    String jsonStr = readStream(context.getAssets().open(fileName));
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(context.getFilesDir() + File.separator + fileName)));
				
			try {
					jsonStr = cipher.encode(jsonStr);
					} catch (Exception e) {
					e.printStackTrace();
				}
				
			try {
				out.write(jsonStr);
			} finally {
				out.close();
			}
    	   
    	  
    	    // openFileOutput targets the same getFilesDir() path, so this write replaces what the
    	    // FileWriter wrote, using the platform default charset.
    	    FileOutputStream fos = context.openFileOutput(
    	    	      fileName,
    	    	      Context.MODE_PRIVATE);
			try {
				fos.write(jsonStr.getBytes());
			} finally {
				fos.close();
			}
    	    	  
            Log.d("TAG", "copyFileFromAssetsToInternalStorage finished copying file from assets");
    		
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putFloat("VERSION", Float.valueOf(1));
			editor.commit();	
				
			
    	    return true;	
	        
        }catch(FileNotFoundException fio_e)
        {
        	fio_e.printStackTrace();
             Log.d("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
        }catch (IOException e) {
        	e.printStackTrace();
             Log.d("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
		}
		return false;
            
	}
	
	 
}
