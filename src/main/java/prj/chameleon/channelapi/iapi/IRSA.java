package prj.chameleon.channelapi.iapi;

import java.security.PublicKey;

/**
 * RSA helpers; sign takes its key typed as PublicKey even though the parameter is named
 * privateKey.
 */
public interface IRSA {

    public final static String ALGORITHM = "RSA";

    public byte[] sign(String info, PublicKey privateKey);

    public byte[] encrypt(String info, PublicKey key);

    public PublicKey loadPublicKey(String publicKeyStr);
}
