/*
 * Encrypt draws a fresh random salt and IV on every call and stores them ahead of the ciphertext,
 * so Decrypt can rebuild the same key and cipher from the data and password alone.
 */
package anywheresoftware.b4a.object;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the runtime's password encryption helper, over javax.crypto. Output layout:
 * salt (16 bytes) | IV (16 bytes) | AES/CBC/PKCS5Padding ciphertext, with a 128-bit key derived
 * from the password by PBKDF2WithHmacSHA256 (10000 iterations, the salt above).
 */
public class B4XEncryption {
	private static final int SALT = 16, IV = 16, ITERATIONS = 10000, KEY_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	public byte[] Encrypt(byte[] data, String password) throws GeneralSecurityException {
		byte[] salt = new byte[SALT], iv = new byte[IV];
		RANDOM.nextBytes(salt);
		RANDOM.nextBytes(iv);
		byte[] ct = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(data);
		byte[] out = new byte[SALT + IV + ct.length];
		System.arraycopy(salt, 0, out, 0, SALT);
		System.arraycopy(iv, 0, out, SALT, IV);
		System.arraycopy(ct, 0, out, SALT + IV, ct.length);
		return out;
	}

	public byte[] Decrypt(byte[] data, String password) throws GeneralSecurityException {
		if (data.length < SALT + IV)
			throw new GeneralSecurityException("Encrypted data too short");
		byte[] salt = Arrays.copyOfRange(data, 0, SALT), iv = Arrays.copyOfRange(data, SALT, SALT + IV);
		return cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(data, SALT + IV, data.length - SALT - IV);
	}

	private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c;
	}
}
