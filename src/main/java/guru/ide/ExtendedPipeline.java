/*
 * Holds one pipeline's data as an immutable value and derives views from it: a flat, sorted list
 * of all jobs and of all job artifacts across its stages, and a display form of its ref. The
 * static strings refMarker, refPrefix and refSuffixPattern are built once at class load, and only
 * getRefName and getMergeRequest use them. Lombok generates the all-args constructor, which
 * rejects null for the fields marked lombok.NonNull, and private getters, so the public get
 * methods below give the named accessors.
 */
package guru.ide;

import guru.ide.gitlab.dto.Repo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Value;
import lombok.experimental.NonFinal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static java.lang.String.CASE_INSENSITIVE_ORDER;
import static java.util.Comparator.comparing;
import static java.util.Optional.ofNullable;
import static lombok.AccessLevel.PRIVATE;

@Value
public class ExtendedPipeline {

    /**
     * Built once at class load: each of the 20 bytes is the low eight bits of a shifted int
     * constant, and the array is decoded with the platform default charset.
     */
    @NotNull
    private static final String refMarker = new Object() {
        private int value = 0;

        @Override
        public final String toString() {
            byte[] bytes = new byte[20];
            value = 1616623960;
            bytes[0] = (byte) (value >>> 7);
            value = 1765206831;
            bytes[1] = (byte) (value >>> 3);
            value = 752610016;
            bytes[2] = (byte) (value >>> 21);
            value = 518406115;
            bytes[3] = (byte) (value >>> 17);
            value = 835261023;
            bytes[4] = (byte) (value >>> 1);
            value = 627442100;
            bytes[5] = (byte) (value >>> 2);
            value = -1284348524;
            bytes[6] = (byte) (value >>> 2);
            value = -1933122346;
            bytes[7] = (byte) (value >>> 9);
            value = 1426431598;
            bytes[8] = (byte) (value >>> 10);
            value = -1076615989;
            bytes[9] = (byte) (value >>> 1);
            value = 1706682019;
            bytes[10] = (byte) (value >>> 21);
            value = -328164211;
            bytes[11] = (byte) (value >>> 6);
            value = 1448969949;
            bytes[12] = (byte) (value >>> 20);
            value = 954238843;
            bytes[13] = (byte) (value >>> 23);
            value = 974633630;
            bytes[14] = (byte) (value >>> 7);
            value = -1865755165;
            bytes[15] = (byte) (value >>> 17);
            value = 193542576;
            bytes[16] = (byte) (value >>> 7);
            value = 493450454;
            bytes[17] = (byte) (value >>> 8);
            value = 1613994638;
            bytes[18] = (byte) (value >>> 11);
            value = 1723635591;
            bytes[19] = (byte) (value >>> 7);
            return new String(bytes);
        }
    }.toString();

    /**
     * Built the same way from one byte; getRefName puts it in front of a ref that starts with
     * refMarker.
     */
    @NotNull
    private static final String refPrefix = new Object() {
        private int value = 0;

        @Override
        public final String toString() {
            byte[] bytes = new byte[1];
            value = 1616613592;
            bytes[0] = (byte) (value >>> 7);
            return new String(bytes);
        }
    }.toString();

    /**
     * Three bytes built the same way. getRefName passes this to replaceAll, so it acts as a
     * regular expression, not a literal, and every match is removed.
     */
    @NotNull
    private static final String refSuffixPattern = new Object() {
        private int value = 0;

        @Override
        public final String toString() {
            byte[] bytes = new byte[3];
            value = 1616615384;
            bytes[0] = (byte) (value >>> 7);
            value = 1765206391;
            bytes[1] = (byte) (value >>> 3);
            value = 626780896;
            bytes[2] = (byte) (value >>> 21);
            return new String(bytes);
        }
    }.toString();

    @Getter(PRIVATE)
    public long id;

    @Getter(PRIVATE)
    @Nullable
    public String iid;

    /**
     * Like isCompleted, NonFinal keeps this field out of the final modifier that Value applies to
     * the rest; the generated constructor still rejects null.
     */
    @Getter(PRIVATE)
    @NonFinal
    @NotNull
    @lombok.NonNull
    private String gid;

    @Getter(PRIVATE)
    @NotNull
    @lombok.NonNull
    public String helpId;

    @Getter(PRIVATE)
    @NotNull
    @lombok.NonNull
    public Status status;

    @Getter(PRIVATE)
    @Nullable
    public String statusText;

    @Getter(PRIVATE)
    public boolean isCancelable;

    @Getter(PRIVATE)
    public boolean isRetryable;

    @Getter(PRIVATE)
    @NonFinal
    private boolean isCompleted;

    @Getter(PRIVATE)
    @Nullable
    public Integer duration;

    @Getter(PRIVATE)
    @Nullable
    public Date finishedAt;

    @Getter(PRIVATE)
    @Nullable
    public String commitMessage;

    @Getter(PRIVATE)
    @Nullable
    public User commitAuthor;

    @Getter(PRIVATE)
    @Nullable
    public String shortSha;

    @Getter(PRIVATE)
    @Nullable
    public String longSha;

    @Getter(PRIVATE)
    @Nullable
    public String ref;

    @Getter(PRIVATE)
    @Nullable
    public String refPath;

    @Getter(PRIVATE)
    @Nullable
    public User triggerer;

    @Getter(PRIVATE)
    @Nullable
    public String url;

    /**
     * Source for getJobs and getJobArtifacts. It must not be null, but it may be empty, which
     * yields empty lists from both.
     */
    @Getter(PRIVATE)
    @NotNull
    @lombok.NonNull
    public List<@NotNull Stage> stages;

    @Getter(PRIVATE)
    public boolean isJobsIncluded;

    @Getter(PRIVATE)
    @Nullable
    public String upstreamPipelineIid;

    /**
     * Parent repository.
     */
    @Getter(PRIVATE)
    @NotNull
    public @lombok.NonNull Repo repo;

    @NotNull
    public List<@NotNull Job> getJobs() {
        // Flattens the jobs stage by stage, then sorts them by name ignoring case. A null name
        // counts as the empty string and so sorts first. Because the sort is stable, jobs with
        // equal names keep their stage order. For example, names build, Lint and null come out as
        // null, build, Lint. The returned list is unmodifiable.
        return stages.stream()
                .map(Stage::getJobs)
                .flatMap(Collection::stream)
                .sorted(comparing(job -> ofNullable(job.name).orElse(""), CASE_INSENSITIVE_ORDER))
                .toList();
    }

    @NotNull
    public List<@NotNull JobArtifact> getJobArtifacts() {
        // Sorts by job name ignoring case, and orders artifacts of the same job by artifact name.
        return stages.stream()
                .map(Stage::getJobs)
                .flatMap(Collection::stream)
                .map(Job::getArtifacts)
                .flatMap(Collection::stream)
                .sorted(comparing(JobArtifact::getJobName, CASE_INSENSITIVE_ORDER)
                        .thenComparing(JobArtifact::getArtifactName, CASE_INSENSITIVE_ORDER))
                .toList();
    }

    @Nullable
    public String getRefName() {
        // When ref starts with refMarker, every occurrence of refMarker is removed literally, then
        // every match of refSuffixPattern is removed, and refPrefix is put in front. Any other
        // ref, null included, is returned unchanged.
        return (ref != null && ref.startsWith(refMarker))
                ? refPrefix + ref.replace(refMarker, "").replaceAll(refSuffixPattern, "")
                : ref;
    }

    /**
     * The key of the pipeline's tab and of its cache entry: its helpId.
     */
    @NotNull
    public String getRefId() {
        return helpId;
    }

    /**
     * The full commit sha; shortSha is its short form.
     */
    @Nullable
    public String getSha() {
        return longSha;
    }

    /**
     * Non-null only for a merge request pipeline, whose ref starts with refMarker: the ref as
     * getRefName shows it.
     */
    @Nullable
    public String getMergeRequest() {
        // Applies the same test as getRefName, so a non-null result is always the rewritten form,
        // never the raw ref.
        return (ref != null && ref.startsWith(refMarker)) ? getRefName() : null;
    }

    /**
     * The full ref path; its prefix tells a branch from a tag.
     */
    @Nullable
    public String getRefKind() {
        return refPath;
    }

    /**
     * False when the pipeline was fetched without its jobs.
     */
    public boolean getJobsLoaded() {
        // The Lombok getter for isJobsIncluded is private, so this is the public way to read the
        // field.
        return isJobsIncluded;
    }

}
