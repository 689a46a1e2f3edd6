package prj.chameleon.channelapi.iapi;

/**
 * Digest helpers that take a log string and return the digest as a string.
 */
public interface IHash {

    /**
     * MD5摘要
     * @param logContent
     * @return
     */
    public String md5(String logContent);

    /**
     * sha256摘要
     * @param logContent
     * @return
     */
    public String sha256(String logContent);
}
