/*
 * Describes one artifact of a job by job name, artifact name and URL, all three required and
 * checked for null at construction. Two static text constants are built once during class
 * initialization by anonymous objects whose toString runs immediately. equals and hashCode cover
 * all three fields, so Job's comparison of its artifact list depends on them.
 */
package guru.ide;

import org.jetbrains.annotations.NotNull;

public final class JobArtifact {
    @NotNull
    public final String jobName;

    @NotNull
    public final String artifactName;

    @NotNull
    public final String url;

    // Text constants assembled byte by byte when the class loads
    public static final @NotNull String
            textOne = new Object() {
        // Scratch value overwritten before each byte; after toString returns it holds only the
        // last constant assigned.
        private int t;

        public java.lang.String toString() {
            // Seven bytes, each the low eight bits of an int constant shifted right without sign
            // extension; the cast to byte drops the higher bits.
            byte[] buf = new byte[7];
            t = 122369318;
            buf[0] = (byte) (t >>> 7);
            t = 1626492401;
            buf[1] = (byte) (t >>> 5);
            t = 263985860;
            buf[2] = (byte) (t >>> 1);
            t = -1866919933;
            buf[3] = (byte) (t >>> 18);
            t = -211759613;
            buf[4] = (byte) (t >>> 19);
            t = -488766234;
            buf[5] = (byte) (t >>> 17);
            t = 2001106104;
            buf[6] = (byte) (t >>> 12);
            // new String(byte[]) decodes with the platform's default charset.
            return new java.lang.String(buf);
        }
    }.toString(),

            textTwo = new Object() {
                private int t;

                public java.lang.String toString() {
                    // Same scheme as textOne, with eleven bytes instead of seven.
                    byte[] buf = new byte[11];
                    t = 122369702;
                    buf[0] = (byte) (t >>> 7);
                    t = 1626492081;
                    buf[1] = (byte) (t >>> 5);
                    t = 263985896;
                    buf[2] = (byte) (t >>> 1);
                    t = -1853550589;
                    buf[3] = (byte) (t >>> 18);
                    t = -215953917;
                    buf[4] = (byte) (t >>> 19);
                    t = -490601242;
                    buf[5] = (byte) (t >>> 17);
                    t = 2001159352;
                    buf[6] = (byte) (t >>> 12);
                    t = -1788765916;
                    buf[7] = (byte) (t >>> 16);
                    t = 1861816506;
                    buf[8] = (byte) (t >>> 2);
                    t = 1743578361;
                    buf[9] = (byte) (t >>> 24);
                    t = -1975628555;
                    buf[10] = (byte) (t >>> 1);
                    return new java.lang.String(buf);
                }
            }.toString();

    /**
     * Checks jobName, artifactName and url in that order, throwing NullPointerException for the
     * first null one, then stores them unchanged.
     */
    public JobArtifact(
            @NotNull String jobName,
            @NotNull String artifactName,
            @NotNull String url
    ) {
        if (jobName == null) {
            throw new NullPointerException("jobName is marked non-null but is null");
        }
        if (artifactName == null) {
            throw new NullPointerException("artifactName is marked non-null but is null");
        }
        if (url == null) {
            throw new NullPointerException("url is marked non-null but is null");
        }
        this.jobName = jobName;
        this.artifactName = artifactName;
        this.url = url;
    }

    public @NotNull String getJobName() {
        return jobName;
    }

    public @NotNull String getArtifactName() {
        return artifactName;
    }

    private @NotNull String getUrl() {
        return url;
    }

    /**
     * Two artifacts match only when all three strings are equal, case included, since
     * String.equals is used.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof JobArtifact)) {
            return false;
        }
        final JobArtifact other = (JobArtifact) o;

        final java.lang.Object this$jobName = this.getJobName();
        final java.lang.Object other$jobName = other.getJobName();
        if (this$jobName == null ? other$jobName != null : !this$jobName.equals(other$jobName)) {
            return false;
        }

        final java.lang.Object this$artifactName = this.getArtifactName();
        final java.lang.Object other$artifactName = other.getArtifactName();
        if (this$artifactName == null ? other$artifactName != null : !this$artifactName.equals(other$artifactName)) {
            return false;
        }

        final java.lang.Object this$url = this.getUrl();
        final java.lang.Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) {
            return false;
        }

        return true;
    }

    /**
     * Three-step fold: result = ((1*59 + h(jobName))*59 + h(artifactName))*59 + h(url), with int
     * overflow wrapping.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;

        final java.lang.Object $jobName = this.getJobName();
        result = result * PRIME + ($jobName == null ? 43 : $jobName.hashCode());

        final java.lang.Object $artifactName = this.getArtifactName();
        result = result * PRIME + ($artifactName == null ? 43 : $artifactName.hashCode());

        final java.lang.Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());

        return result;
    }

    /**
     * Also reached when a Job is printed, since Job.toString includes its artifact list.
     */
    public java.lang.String toString() {
        return "JobArtifact(jobName=" + this.getJobName() + ", artifactName=" + this.getArtifactName() + ", url=" + this.getUrl() + ")";
    }
}
