package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The folder of the stored content: the app's external files folder while external storage is
 * mounted, its internal files folder otherwise.
 */
public class FileStorage {

	Context context;

	public FileStorage(Context context) {
		this.context = context;
	}

	/** The folder's path, ending with a separator so a file name can follow directly. */
	public String getDirectory() {
		// Checked on every call, so the folder follows storage being mounted or removed between
		// calls.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalFilesDir(null) : context.getFilesDir();
		return dir.getAbsolutePath() + File.separator;
	}

	/** The name a file is stored under: characters a file name can't hold become '_'. */
	public String getFileNameFor(String name) {
		// "rhymes 1/a.mp3" becomes "rhymes_1_a.mp3". Distinct names such as "a b" and "a/b" map to
		// the same file.
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** Writes the stream to the named file in the folder, replacing it; false if that failed. */
	public boolean writeFile(String name, InputStream is) {
		File file = new File(getDirectory() + getFileNameFor(name));
		// The folder may not exist yet on the first write.
		file.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					os.write(buffer, 0, read);
				}
			} finally {
				os.close();
				// Once the file is open, the caller's stream is closed here too, whether or not
				// the copy succeeded.
				is.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
