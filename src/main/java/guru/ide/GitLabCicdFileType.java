/*
 * Defines one shared file type that reuses the YAML language, plus a static check that assigns a
 * PSI file to it. isCicdFile first requires the name to end in one of two suffixes. It then
 * accepts the file if the name contains a fixed marker or fully matches any regex from
 * SettingsState. The name, description, extension, suffix and marker texts are all built from
 * inline byte arrays when the class initializes.
 */
package guru.ide;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.OSFileIdeAssociation;
import com.intellij.openapi.fileTypes.PlainTextLikeFileType;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.yaml.YAMLLanguage;

public class GitLabCicdFileType extends LanguageFileType implements OSFileIdeAssociation, PlainTextLikeFileType {

    /**
     * INSTANCE is created before the string constants below are assigned, so the constructor must
     * not read them. The getters only run after class initialization has finished.
     */
    @NotNull public static final GitLabCicdFileType INSTANCE = new GitLabCicdFileType();

    @NotNull private static final String NAME = new Object() { public String toString() { byte[] v = new byte[11]; v[0] = (byte)(-95945457>>>16); v[1] = (byte)(-555935141>>>6); v[2] = (byte)(-1900830261>>>11); v[3] = (byte)(1392611911>>>22); v[4] = (byte)(141657535>>>10); v[5] = (byte)(-1319492973>>>23); v[6] = (byte)(205590242>>>17); v[7] = (byte)(-590293205>>>14); v[8] = (byte)(926567466>>>11); v[9] = (byte)(1181134983>>>1); v[10] = (byte)(1144858767>>>24); return new String(v);}}.toString();
    @NotNull private static final String DESCRIPTION = new Object() { public String toString() { byte[] v = new byte[30]; v[0] = (byte)(-95945457>>>16); v[1] = (byte)(-555935141>>>6); v[2] = (byte)(-1900830261>>>11); v[3] = (byte)(1392611911>>>22); v[4] = (byte)(141657535>>>10); v[5] = (byte)(-1319492973>>>23); v[6] = (byte)(205590242>>>17); v[7] = (byte)(-590293205>>>14); v[8] = (byte)(926567466>>>11); v[9] = (byte)(1181134983>>>1); v[10] = (byte)(1144858767>>>24); v[11] = (byte)(1346478170>>>17); v[12] = (byte)(-2043434316>>>20); v[13] = (byte)(-1782862402>>>2); v[14] = (byte)(-1217580177>>>23); v[15] = (byte)(850146075>>>7); v[16] = (byte)(-2107591861>>>3); v[17] = (byte)(-1280423094>>>23); v[18] = (byte)(500456823>>>18); v[19] = (byte)(635029600>>>10); v[20] = (byte)(-360960976>>>5); v[21] = (byte)(-1657910247>>>22); v[22] = (byte)(1761944762>>>24); v[23] = (byte)(-2030912433>>>20); v[24] = (byte)(-1047750943>>>4); v[25] = (byte)(1678270319>>>21); v[26] = (byte)(1670066961>>>7); v[27] = (byte)(-1141112409>>>2); v[28] = (byte)(1817776510>>>24); v[29] = (byte)(1286051509>>>21); return new String(v);}}.toString();
    @NotNull private static final String CICD_MARKER = new Object() { public String toString() { byte[] v = new byte[9]; v[0] = (byte)(-93848305>>>16); v[1] = (byte)(-555935141>>>6); v[2] = (byte)(-1900830261>>>11); v[3] = (byte)(1526829639>>>22); v[4] = (byte)(141657535>>>10); v[5] = (byte)(-1319492973>>>23); v[6] = (byte)(207294178>>>17); v[7] = (byte)(-589768917>>>14); v[8] = (byte)(926633002>>>11); return new String(v);}}.toString();
    @NotNull private static final String DEFAULT_EXTENSION = new Object() { public String toString() { byte[] v = new byte[3]; v[0] = (byte)(-92668657>>>16); v[1] = (byte)(-555934885>>>6); v[2] = (byte)(-1900846645>>>11); return new String(v);}}.toString();
    @NotNull private static final String SUFFIX_SHORT = new Object() { public String toString() { byte[] v = new byte[4]; v[0] = (byte)(-97583857>>>16); v[1] = (byte)(-555934117>>>6); v[2] = (byte)(-1900844597>>>11); v[3] = (byte)(1526829639>>>22); return new String(v);}}.toString();
    @NotNull private static final String SUFFIX_LONG = new Object() { public String toString() { byte[] v = new byte[5]; v[0] = (byte)(-97583857>>>16); v[1] = (byte)(-555934117>>>6); v[2] = (byte)(-1900869173>>>11); v[3] = (byte)(1531023943>>>22); v[4] = (byte)(141668799>>>10); return new String(v);}}.toString();

    /**
     * The constructor is private so INSTANCE stays the only object, and YAMLLanguage gives these
     * files YAML language support.
     */
    private GitLabCicdFileType() {
        super(YAMLLanguage.INSTANCE);
    }

    @Override @NotNull
    public String getName() {
        return NAME;
    }

    @Override @NotNull
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override @NotNull
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    @Override @Nullable
    public Icon getIcon() {
        // There is no caching: IconUtil.load is called with the plugin icon path on every request.
        return IconUtil.load(StatusIconMapper.IconPaths.pluginIcon);
    }

    /**
     * A null file yields false. The suffix test runs first, so a name that fails it never reaches
     * the settings lookup. For example, a name that contains the marker but ends in neither suffix
     * is rejected. A name with a suffix passes if either the marker test or a custom regex
     * succeeds.
     */
    public static boolean isCicdFile(@Nullable final PsiFile psiFile) {
        if (psiFile == null) return false;
        final String fileName = psiFile.getName();

        if (!isYmlFile(fileName)) return false;

        return isStandardCicdFile(fileName) || isCustomCicdFile(fileName);
    }

    private static boolean isYmlFile(@NotNull final String fileName) {
        // endsWith is case-sensitive, so a suffix in different letter case does not count.
        return fileName.endsWith(SUFFIX_SHORT) || fileName.endsWith(SUFFIX_LONG);
    }

    private static boolean isStandardCicdFile(@NotNull final String fileName) {
        // contains finds the marker anywhere in the name, not only at the start.
        return fileName.contains(CICD_MARKER);
    }

    // Matches the file name against the regexes configured in the settings
    private static boolean isCustomCicdFile(@NotNull final String fileName) {
        // String.matches requires the regex to match the whole name and compiles the pattern on
        // every call. An empty stream makes anyMatch return false, and a pattern with invalid
        // syntax throws PatternSyntaxException.
        return SettingsState.getInstance()
                            .getFileNameRegexesStream()
                            .anyMatch(fileName::matches);
    }

}
