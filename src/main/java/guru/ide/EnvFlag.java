/*
 * Reports whether one environment variable holds exactly one expected value. The variable's name
 * and the expected value are private constants, each built once when the class initialises from a
 * byte array filled in an anonymous object's toString. isEnvFlagSet reads the process environment
 * again on every call.
 */
package guru.ide;

public final class EnvFlag {

    /**
     * The name of the environment variable this utility class checks for.
     */
    private static final String ENV_NAME = new Object() {
        // Scratch holder reused for each of the twenty-three bytes; every byte is the low eight
        // bits of a shifted int.
        private int t;
        public String toString() {
            byte[] buf = new byte[23];
            t = -928727511;
            buf[0] = (byte) (t >>> 15);
            t = -1601618412;
            buf[1] = (byte) (t >>> 17);
            t = -1171631272;
            buf[2] = (byte) (t >>> 19);
            t = 404354552;
            buf[3] = (byte) (t >>> 4);
            t = 1888393674;
            buf[4] = (byte) (t >>> 17);
            t = -715804997;
            buf[5] = (byte) (t >>> 16);
            t = 606770644;
            buf[6] = (byte) (t >>> 11);
            t = 1968338529;
            buf[7] = (byte) (t >>> 20);
            t = -1839019016;
            buf[8] = (byte) (t >>> 5);
            t = 829589126;
            buf[9] = (byte) (t >>> 11);
            t = -1177949903;
            buf[10] = (byte) (t >>> 2);
            t = -1464510098;
            buf[11] = (byte) (t >>> 12);
            t = 306784481;
            buf[12] = (byte) (t >>> 5);
            t = -618333639;
            buf[13] = (byte) (t >>> 15);
            t = 1792840633;
            buf[14] = (byte) (t >>> 6);
            t = 2069854075;
            buf[15] = (byte) (t >>> 16);
            t = -1468230614;
            buf[16] = (byte) (t >>> 6);
            t = -1946867411;
            buf[17] = (byte) (t >>> 7);
            t = 1408491084;
            buf[18] = (byte) (t >>> 22);
            t = 1175037381;
            buf[19] = (byte) (t >>> 24);
            t = -695036577;
            buf[20] = (byte) (t >>> 17);
            t = 959626440;
            buf[21] = (byte) (t >>> 18);
            t = 627616973;
            buf[22] = (byte) (t >>> 13);
            // Decoded with the platform default charset, like the strings in DateTimeUtil.
            return new String(buf);
        }
    }.toString();
	/**
	 * The environment variable value that sets the flag.
	 */
	private static final String ENV_VALUE = new Object() {
        // Built the same way, from three truncated shifted ints.
        private int t;
        public String toString() {
            byte[] buf = new byte[3];
            t = -927842775;
            buf[0] = (byte) (t >>> 15);
            t = -1597293036;
            buf[1] = (byte) (t >>> 17);
            t = -1145941160;
            buf[2] = (byte) (t >>> 19);
            return new String(buf);
        }
    }.toString();

    /**
     * Returns whether the environment variable holds the expected value.
     */
    public static boolean	isEnvFlagSet(){
    	
    	// System.getenv returns null when the variable is not set, and it is not cached, so
    	// changes visible to the process are picked up on the next call.
    	String envValue = System.getenv(ENV_NAME);
    	
    	// Calling equals on the constant handles the unset case, because equals(null) is false;
    	// the match is exact and case-sensitive, with no trimming.
    	return ENV_VALUE.equals(envValue);
    	    	
    }

	/**
	 * Throws so that even reflective instantiation fails.
	 */
	private EnvFlag() {
		 throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
	
}
