/*
 * Builds a fixed 11-byte key that the triggerer combo action looks up through TextBundle.getText
 * when no triggerer is set, using it as the argument to the selected-title format. toString
 * assembles each byte from a constant shifted right and decodes the array with the platform
 * default charset.
 */
package guru.ide;

final class FallbackLabelText {
    private int scratch;
    private ChooseTriggererComboAction owner;

    FallbackLabelText(ChooseTriggererComboAction owner) {
        this.owner = owner;
        this.scratch = 0;
    }

    @Override
    public final String toString() {
        // The first eight entries use the same constants and shifts as ButtonTitleText.
        byte[] byteArray = new byte[11];
        scratch = 52350263;
        byteArray[0] = (byte) (scratch >>> 19);
        scratch = 1753300181;
        byteArray[1] = (byte) (scratch >>> 24);
        scratch = -1475055672;
        byteArray[2] = (byte) (scratch >>> 8);
        scratch = -643368152;
        byteArray[3] = (byte) (scratch >>> 12);
        scratch = -1906239058;
        byteArray[4] = (byte) (scratch >>> 21);
        scratch = 266040923;
        byteArray[5] = (byte) (scratch >>> 4);
        scratch = 1360673141;
        byteArray[6] = (byte) (scratch >>> 7);
        scratch = -1524249361;
        byteArray[7] = (byte) (scratch >>> 13);
        scratch = 858697948;
        byteArray[8] = (byte) (scratch >>> 7);
        scratch = -1496610083;
        byteArray[9] = (byte) (scratch >>> 1);
        scratch = 1776622518;
        byteArray[10] = (byte) (scratch >>> 18);
        return new String(byteArray);
    }
}
