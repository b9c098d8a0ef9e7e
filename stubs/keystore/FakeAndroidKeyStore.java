// Stand-in (stubs/keystore): the device's AndroidKeyStore provider, which the Robolectric host lacks; SecurePrefs needs it.
package keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * JVM stand-in for Android's "AndroidKeyStore" provider, enough for MasterKeys + EncryptedSharedPreferences (Tink):
 * KeyGenerator.getInstance("AES", "AndroidKeyStore").init(KeyGenParameterSpec) makes an AES key and stores it
 * under the spec's alias in memory; KeyStore.getInstance("AndroidKeyStore") hands it back. Android classes are
 * only touched by reflection, so this works whether the provider is loaded by the system class loader
 * (-Djava.security.properties) or inside the Robolectric sandbox (install()).
 */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * Keys live only in this static map, which every instance shares and which is lost when the
     * JVM exits; the Android Keystore instead keeps keys on the device across restarts.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the Android Keystore");
        put("KeyStore.AndroidKeyStore", KeyStoreImpl.class.getName());
        put("KeyGenerator.AES", AesKeyGenerator.class.getName());
        put("KeyGenerator.HmacSHA256", AesKeyGenerator.class.getName());
    }

    /** Alternative to -Djava.security.properties: call once before the code under test (e.g. in @Before). */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new FakeAndroidKeyStore());
    }

    public static final class AesKeyGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom r) { if (r != null) random = r; }
        @Override protected void engineInit(int keySize, SecureRandom r) { bits = keySize; engineInit(r); }
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) {
            try { // android.security.keystore.KeyGenParameterSpec
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
                int size = (Integer) spec.getClass().getMethod("getKeySize").invoke(spec);
                if (size > 0) bits = size;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("expected a KeyGenParameterSpec, got " + spec, e);
            }
            engineInit(r);
        }
        @Override protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            // Every key comes out as a readable AES SecretKeySpec, even when it is requested as
            // HmacSHA256. Android Keystore keys keep their material inside the keystore, so
            // getEncoded on them gives null.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            if (alias != null) KEYS.put(alias, key);
            return key;
        }
    }

    public static final class KeyStoreImpl extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] pw, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Gives the current time on every call, not the time the entry was created as a real
         * KeyStore does.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineStore(OutputStream out, char[] pw) {}
        @Override public void engineLoad(InputStream in, char[] pw) {}
    }
}
