/*
 * Holds one pipeline job's identifiers, display text, status, timestamps, action flags, downstream
 * pipeline link, artifact list and URL as a value object. The constructor rejects null for three
 * required inputs and stores every argument as given, with no copying, so the artifact list and
 * Date objects stay shared with whoever built the job. equals, hashCode and toString each cover
 * all twenty-one fields. Two jobs therefore match only when every field matches, including every
 * artifact in the same order.
 */
package guru.ide;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Job {
    /**
     * May be null; equals and hashCode treat two null ids as equal, so jobs without ids are told
     * apart only by their other fields.
     */
    @Nullable
    public final Long jobId;

    /**
     * Unlike most fields, gid and pipelineId are private and not final, yet both still take part
     * in equals, hashCode and toString.
     */
    @Nullable
    private String gid;

    @Nullable
    private Long pipelineId;

    /**
     * One of the three fields the constructor checks for null, so code reading helpId can rely on
     * getting a value.
     */
    @NotNull
    public final String helpId;

    @Nullable
    public final String name;

    @Nullable
    public final String stageName;

    /**
     * Also checked for null at construction, so comparisons and hashing always see a real Status.
     */
    @NotNull
    public final Status status;

    /**
     * The five boolean flags are stored exactly as passed; nothing here checks them against status
     * or against each other.
     */
    public final boolean hasDetails;
    @Nullable
    public final String statusText;

    /**
     * Date is mutable and the reference is kept as given, so changing it through another reference
     * alters this job's equals and hashCode results.
     */
    @Nullable
    public final Date createdAt;

    @Nullable
    public final Date startedAt;

    @Nullable
    public final Date finishedAt;
    public final boolean isRunnable;
    public final boolean isCancelable;
    public final boolean isRetryable;

    @Nullable
    public final String shortSha;

    /**
     * The two downstream pipeline fields below are independent of this flag; the constructor
     * accepts any combination of them.
     */
    public final boolean isBridge;
    @Nullable
    public final String downstreamPipelineIid;
    @Nullable
    public final String downstreamPipelineProjectPath;

    /**
     * The caller's list is kept, not copied, so adding to it after construction changes this job's
     * hashCode, and a job already used as a hash key would then no longer be found.
     */
    @NotNull
    public final List<@NotNull JobArtifact> artifacts;

    @Nullable
    public final String url;

    /**
     * Checks helpId, status and artifacts in that order and throws NullPointerException naming the
     * first null one, since the annotations alone do not stop a null at run time. Every other
     * argument may be null and is assigned unchanged.
     */
    public Job(
            @Nullable Long jobId,
            @Nullable String gid,
            @Nullable Long pipelineId,
            @NotNull String helpId,
            @Nullable String name,
            @Nullable String stageName,
            @NotNull Status status,
            boolean hasDetails,
            @Nullable String statusText,
            @Nullable Date createdAt,
            @Nullable Date startedAt,
            @Nullable Date finishedAt,
            boolean isRunnable,
            boolean isCancelable,
            boolean isRetryable,
            @Nullable String shortSha,
            boolean isBridge,
            @Nullable String downstreamPipelineIid,
            @Nullable String downstreamPipelineProjectPath,
            @NotNull List<@NotNull JobArtifact> artifacts,
            @Nullable String url
    ) {
        if (helpId == null) {
            throw new NullPointerException("helpId is marked non-null but is null");
        }
        if (status == null) {
            throw new NullPointerException("status is marked non-null but is null");
        }
        if (artifacts == null) {
            throw new NullPointerException("artifacts is marked non-null but is null");
        }
        this.jobId = jobId;
        this.gid = gid;
        this.pipelineId = pipelineId;
        this.helpId = helpId;
        this.name = name;
        this.stageName = stageName;
        this.status = status;
        this.hasDetails = hasDetails;
        this.statusText = statusText;
        this.createdAt = createdAt;
        this.startedAt = startedAt;
        this.finishedAt = finishedAt;
        this.isRunnable = isRunnable;
        this.isCancelable = isCancelable;
        this.isRetryable = isRetryable;
        this.shortSha = shortSha;
        this.isBridge = isBridge;
        this.downstreamPipelineIid = downstreamPipelineIid;
        this.downstreamPipelineProjectPath = downstreamPipelineProjectPath;
        this.artifacts = artifacts;
        this.url = url;
    }

    public @Nullable Long getJobId() {
        return jobId;
    }

    private @Nullable String getGid() {
        return gid;
    }

    private @Nullable Long getPipelineId() {
        return pipelineId;
    }

    public @NotNull String getHelpId() {
        return helpId;
    }

    public @Nullable String getName() {
        return name;
    }

    private @Nullable String getStageName() {
        return stageName;
    }

    private @NotNull Status getStatus() {
        return status;
    }

    private boolean getHasDetails() {
        return hasDetails;
    }

    private @Nullable String getStatusText() {
        return statusText;
    }

    public @Nullable Date getCreatedAt() {
        return createdAt;
    }

    private @Nullable Date getStartedAt() {
        return startedAt;
    }

    private @Nullable Date getFinishedAt() {
        return finishedAt;
    }

    private boolean isRunnable() {
        return isRunnable;
    }

    private boolean isCancelable() {
        return isCancelable;
    }

    private boolean isRetryable() {
        return isRetryable;
    }

    private @Nullable String getShortSha() {
        return shortSha;
    }

    private boolean isBridge() {
        return isBridge;
    }

    private @Nullable String getDownstreamPipelineIid() {
        return downstreamPipelineIid;
    }

    private @Nullable String getDownstreamPipelineProjectPath() {
        return downstreamPipelineProjectPath;
    }

    public @NotNull List<@NotNull JobArtifact> getArtifacts() {
        return artifacts;
    }

    private @Nullable String getUrl() {
        return url;
    }

    /**
     * Returns true only if o is a Job whose twenty-one fields all match; Job is final, so the
     * instanceof test cannot admit a subclass and break symmetry.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Job)) {
            return false;
        }
        final Job other = (Job) o;
        // The five boolean flags are compared first as they are cheapest; any mismatch returns
        // before the object fields are examined.
        if (this.hasDetails != other.hasDetails) {
            return false;
        }
        if (this.isRunnable != other.isRunnable) {
            return false;
        }
        if (this.isCancelable != other.isCancelable) {
            return false;
        }
        if (this.isRetryable != other.isRetryable) {
            return false;
        }
        if (this.isBridge != other.isBridge) {
            return false;
        }
        // Each object field uses a null-safe test: two nulls count as equal, one null against a
        // value does not, otherwise the field's own equals decides.
        final java.lang.Object this$jobId = this.getJobId();
        final java.lang.Object other$jobId = other.getJobId();
        if (this$jobId == null ? other$jobId != null : !this$jobId.equals(other$jobId)) {
            return false;
        }
        final java.lang.Object this$pipelineId = this.pipelineId;
        final java.lang.Object other$pipelineId = other.pipelineId;
        if (this$pipelineId == null ? other$pipelineId != null : !this$pipelineId.equals(other$pipelineId)) {
            return false;
        }
        final java.lang.Object this$gid = this.gid;
        final java.lang.Object other$gid = other.gid;
        if (this$gid == null ? other$gid != null : !this$gid.equals(other$gid)) {
            return false;
        }
        final java.lang.Object this$helpId = this.getHelpId();
        final java.lang.Object other$helpId = other.getHelpId();
        if (this$helpId == null ? other$helpId != null : !this$helpId.equals(other$helpId)) {
            return false;
        }
        final java.lang.Object this$name = this.name;
        final java.lang.Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        final java.lang.Object this$stageName = this.stageName;
        final java.lang.Object other$stageName = other.stageName;
        if (this$stageName == null ? other$stageName != null : !this$stageName.equals(other$stageName)) {
            return false;
        }
        final java.lang.Object this$status = this.getStatus();
        final java.lang.Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final java.lang.Object this$statusText = this.statusText;
        final java.lang.Object other$statusText = other.statusText;
        if (this$statusText == null ? other$statusText != null : !this$statusText.equals(other$statusText)) {
            return false;
        }
        // Date.equals compares millisecond times, so two separate Date objects for the same
        // instant match.
        final java.lang.Object this$createdAt = this.getCreatedAt();
        final java.lang.Object other$createdAt = other.getCreatedAt();
        if (this$createdAt == null ? other$createdAt != null : !this$createdAt.equals(other$createdAt)) {
            return false;
        }
        final java.lang.Object this$startedAt = this.startedAt;
        final java.lang.Object other$startedAt = other.startedAt;
        if (this$startedAt == null ? other$startedAt != null : !this$startedAt.equals(other$startedAt)) {
            return false;
        }
        final java.lang.Object this$finishedAt = this.finishedAt;
        final java.lang.Object other$finishedAt = other.finishedAt;
        if (this$finishedAt == null ? other$finishedAt != null : !this$finishedAt.equals(other$finishedAt)) {
            return false;
        }
        final java.lang.Object this$shortSha = this.shortSha;
        final java.lang.Object other$shortSha = other.shortSha;
        if (this$shortSha == null ? other$shortSha != null : !this$shortSha.equals(other$shortSha)) {
            return false;
        }
        final java.lang.Object this$downstreamPipelineIid = this.downstreamPipelineIid;
        final java.lang.Object other$downstreamPipelineIid = other.downstreamPipelineIid;
        if (this$downstreamPipelineIid == null ? other$downstreamPipelineIid != null : !this$downstreamPipelineIid.equals(other$downstreamPipelineIid)) {
            return false;
        }
        final java.lang.Object this$downstreamPipelineProjectPath = this.downstreamPipelineProjectPath;
        final java.lang.Object other$downstreamPipelineProjectPath = other.downstreamPipelineProjectPath;
        if (this$downstreamPipelineProjectPath == null ? other$downstreamPipelineProjectPath != null : !this$downstreamPipelineProjectPath.equals(other$downstreamPipelineProjectPath)) {
            return false;
        }
        // List.equals compares size and then each JobArtifact pairwise in order, so the same
        // artifacts in a different order make the jobs unequal.
        final java.lang.Object this$artifacts = this.getArtifacts();
        final java.lang.Object other$artifacts = other.getArtifacts();
        if (this$artifacts == null ? other$artifacts != null : !this$artifacts.equals(other$artifacts)) {
            return false;
        }
        final java.lang.Object this$url = this.url;
        final java.lang.Object other$url = other.url;
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same twenty-one fields, in the same order as equals, into result as result times
     * 59 plus the field's hash, letting int overflow wrap silently; equal jobs thus give equal
     * hashes.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A true flag adds 79 and a false one 97: with hasDetails true, result goes from 1 to
        // 1*59+79 = 138, and a false isRunnable then gives 138*59+97 = 8239.
        result = result * PRIME + (this.hasDetails ? 79 : 97);
        result = result * PRIME + (this.isRunnable ? 79 : 97);
        result = result * PRIME + (this.isCancelable ? 79 : 97);
        result = result * PRIME + (this.isRetryable ? 79 : 97);
        result = result * PRIME + (this.isBridge ? 79 : 97);
        final java.lang.Object $jobId = this.getJobId();
        // A null field adds 43 in place of a hash, so the fold stays defined for every nullable
        // field.
        result = result * PRIME + ($jobId == null ? 43 : $jobId.hashCode());
        final java.lang.Object $pipelineId = this.pipelineId;
        result = result * PRIME + ($pipelineId == null ? 43 : $pipelineId.hashCode());
        final java.lang.Object $gid = this.gid;
        result = result * PRIME + ($gid == null ? 43 : $gid.hashCode());
        final java.lang.Object $helpId = this.getHelpId();
        result = result * PRIME + ($helpId == null ? 43 : $helpId.hashCode());
        final java.lang.Object $name = this.name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final java.lang.Object $stageName = this.stageName;
        result = result * PRIME + ($stageName == null ? 43 : $stageName.hashCode());
        final java.lang.Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final java.lang.Object $statusText = this.statusText;
        result = result * PRIME + ($statusText == null ? 43 : $statusText.hashCode());
        final java.lang.Object $createdAt = this.getCreatedAt();
        result = result * PRIME + ($createdAt == null ? 43 : $createdAt.hashCode());
        final java.lang.Object $startedAt = this.startedAt;
        result = result * PRIME + ($startedAt == null ? 43 : $startedAt.hashCode());
        final java.lang.Object $finishedAt = this.finishedAt;
        result = result * PRIME + ($finishedAt == null ? 43 : $finishedAt.hashCode());
        final java.lang.Object $shortSha = this.shortSha;
        result = result * PRIME + ($shortSha == null ? 43 : $shortSha.hashCode());
        final java.lang.Object $downstreamPipelineIid = this.downstreamPipelineIid;
        result = result * PRIME + ($downstreamPipelineIid == null ? 43 : $downstreamPipelineIid.hashCode());
        final java.lang.Object $downstreamPipelineProjectPath = this.downstreamPipelineProjectPath;
        result = result * PRIME + ($downstreamPipelineProjectPath == null ? 43 : $downstreamPipelineProjectPath.hashCode());
        final java.lang.Object $artifacts = this.getArtifacts();
        // List.hashCode is derived from each artifact's hashCode in order, so reordering the list
        // changes this value.
        result = result * PRIME + ($artifacts == null ? 43 : $artifacts.hashCode());
        final java.lang.Object $url = this.url;
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        return result;
    }

    /**
     * Labels jobId as id and lists fields in declaration order; the artifacts part expands each
     * JobArtifact through its own toString, url included, so the text grows with the artifact
     * count.
     */
    public String toString() {
        final java.lang.Object this$jobId = this.getJobId();
        return "Job(id=" + this$jobId + ", gid=" + this.gid + ", pipelineId=" + this.pipelineId + ", helpId=" + this.getHelpId() + ", name=" + this.name + ", stageName=" + this.stageName + ", status=" + this.getStatus() + ", hasDetails=" + this.hasDetails + ", statusText=" + this.statusText + ", createdAt=" + this.getCreatedAt() + ", startedAt=" + this.startedAt + ", finishedAt=" + this.finishedAt + ", isRunnable=" + this.isRunnable + ", isCancelable=" + this.isCancelable + ", isRetryable=" + this.isRetryable + ", shortSha=" + this.shortSha + ", isBridge=" + this.isBridge + ", downstreamPipelineIid=" + this.downstreamPipelineIid + ", downstreamPipelineProjectPath=" + this.downstreamPipelineProjectPath + ", artifacts=" + this.getArtifacts() + ", url=" + this.url + ")";
    }
}
