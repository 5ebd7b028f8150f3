/*
 * Groups the jobs of one pipeline stage with the stage's id, name and status. gid, status and the
 * job list are required and checked for null, while name and statusText may be null. The job list
 * is kept as passed. equals and hashCode walk that list, so comparing two stages compares every
 * job and, through each job, every artifact.
 */
package guru.ide;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Stage {
    /**
     * Non-null here, unlike Job's gid, which may be null.
     */
    @NotNull
    public final String gid;

    @Nullable
    public final String name;

    @NotNull
    public final Status status;

    @Nullable
    public final String statusText;

    /**
     * Shared with the caller, not copied; later changes to the list change this stage's hashCode.
     */
    @NotNull
    public final List<@NotNull Job> jobs;

    /**
     * Checks gid, status and jobs in that order and throws NullPointerException for the first null
     * one.
     */
    public Stage(
            @NotNull String gid,
            @Nullable String name,
            @NotNull Status status,
            @Nullable String statusText,
            @NotNull List<@NotNull Job> jobs
    ) {
        if (gid == null) {
            throw new NullPointerException("gid is marked non-null but is null");
        }
        if (status == null) {
            throw new NullPointerException("status is marked non-null but is null");
        }
        if (jobs == null) {
            throw new NullPointerException("jobs is marked non-null but is null");
        }
        this.gid = gid;
        this.name = name;
        this.status = status;
        this.statusText = statusText;
        this.jobs = jobs;
    }

    private @NotNull String getGid() {
        return gid;
    }

    private @Nullable String getName() {
        return name;
    }

    private @NotNull Status getStatus() {
        return status;
    }

    private @Nullable String getStatusText() {
        return statusText;
    }

    public @NotNull List<@NotNull Job> getJobs() {
        return jobs;
    }

    /**
     * Matches only when gid, name, status, statusText and the job list agree; jobs compare in
     * order with Job.equals, so the cost grows with the number of jobs and their artifacts.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Stage)) {
            return false;
        }
        final Stage other = (Stage) o;
        final java.lang.Object this$gid = this.getGid();
        final java.lang.Object other$gid = other.getGid();
        if (this$gid == null ? other$gid != null : !this$gid.equals(other$gid)) {
            return false;
        }

        final java.lang.Object this$name = this.name;
        final java.lang.Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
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

        final java.lang.Object this$jobs = this.getJobs();
        final java.lang.Object other$jobs = other.getJobs();
        if (this$jobs == null ? other$jobs != null : !this$jobs.equals(other$jobs)) {
            return false;
        }
        return true;
    }

    /**
     * Same 59-based fold as Job, ending with jobs, whose List.hashCode calls each Job.hashCode in
     * turn.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;

        final java.lang.Object $gid = this.getGid();
        result = result * PRIME + ($gid == null ? 43 : $gid.hashCode());

        final java.lang.Object $name = this.name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());

        final java.lang.Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());

        final java.lang.Object $statusText = this.statusText;
        result = result * PRIME + ($statusText == null ? 43 : $statusText.hashCode());

        final java.lang.Object $jobs = this.getJobs();
        result = result * PRIME + ($jobs == null ? 43 : $jobs.hashCode());
        return result;
    }

    /**
     * Prints every job in full through Job.toString, so a single stage's text can be long.
     */
    public java.lang.String toString() {
        return "Stage(gid=" + this.getGid() + ", name=" + this.getName() + ", status=" + this.getStatus() + ", statusText=" + this.statusText + ", jobs=" + this.getJobs() + ")";
    }
}
