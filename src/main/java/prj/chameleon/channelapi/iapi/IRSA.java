package prj.chameleon.channelapi.iapi;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * RSA helpers; sign takes the private key, encrypt a public one.
 */
public interface IRSA {

    public final static String ALGORITHM = "RSA";

    public byte[] sign(String info, PrivateKey privateKey);

    public byte[] encrypt(String info, PublicKey key);

    public PublicKey loadPublicKey(String publicKeyStr);
}
