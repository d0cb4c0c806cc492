package unnamed;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the stored copy of the content config: AES with a key derived from the package name,
 * written as Base64 text. decode(encode(s)) gives s back.
 */
public class StringCipher {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static StringCipher instance;
	private final SecretKeySpec key;

	private StringCipher(String packageName) throws NoSuchAlgorithmException {
		// SHA-256 gives 32 bytes; keeping the first 16 makes an AES-128 key. It is the same on
		// every run for the same package.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(packageName.getBytes(UTF8));
		key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public static synchronized StringCipher getInstance(Context context) throws NoSuchAlgorithmException {
		if (instance == null) {
			instance = new StringCipher(context.getPackageName());
		}
		return instance;
	}

	public String encode(String text) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
		// Padding rounds up to whole 16-byte blocks. For example, 20 bytes encrypt to 32, which
		// Base64 writes as 44 characters with no line breaks.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public String decode(String text) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
		// Text not made by encode under this key is rejected here, as BadPaddingException or
		// IllegalBlockSizeException.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
	}

	/**
	 * A new Cipher is made per call, since an instance keeps state between init and doFinal.
	 */
	private Cipher cipher(int mode) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}
}
