/*
 * Converts job nodes into Job objects for one Repo. toJobs walks a list of nodes and hands each to
 * the abstract toJob, which JobMapperImpl implements according to the mapping annotations here.
 * That implementation calls the helpers in this class to derive the status, the status text, the
 * help id, the artifacts and the URL. The Repo passed as context reaches UrlMapper both for the
 * job's web path and for each artifact's download path. The help id is built from pipelineId,
 * stageName, name and shortSha, so those four must be computed before it.
 */
package guru.ide.gitlab.api.mapper;

import guru.ide.Job;
import guru.ide.JobArtifact;
import guru.ide.JobKind;
import guru.ide.JobStatus;
import guru.ide.JobsData;
import guru.ide.CollectionUtil;
import guru.ide.Status;
import guru.ide.StringUtil;
import guru.ide.gitlab.dto.Repo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mapstruct.BeanMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapping;
import org.mapstruct.Named;

// Not annotated @Mapper: JobMapperImpl is checked in, and the MapStruct processor fails with
// "Attempt to recreate a file" when asked to generate a type that the sources already hold.
// JobMapperImpl reads ids through IdMapper and dates through DateMapper.
public abstract class JobMapper {

    /**
     * Format string built once, when the class loads, from a fixed byte array decoded with the
     * platform default charset. toHelpId passes it four arguments in this order: pipelineId,
     * stageName, name, shortSha.
     */
    private static final String helpIdFormat = new Object() {
        private int bits = 0;

        @Override
        public String toString() {
            // Each byte is the low eight bits of a shifted int. The bits field only carries the
            // value between steps.
            byte[] bs = new byte[15];
            bits = -1213904602;
            bs[0] = (byte) (bits >>> 15);
            bits = -492908504;
            bs[1] = (byte) (bits >>> 17);
            bits = 1695615956;
            bs[2] = (byte) (bits >>> 10);
            bits = -1306785411;
            bs[3] = (byte) (bits >>> 2);
            bits = 503258186;
            bs[4] = (byte) (bits >>> 1);
            bits = 175421867;
            bs[5] = (byte) (bits >>> 7);
            bits = 25951273;
            bs[6] = (byte) (bits >>> 13);
            bits = -1578036520;
            bs[7] = (byte) (bits >>> 7);
            bits = 778747439;
            bs[8] = (byte) (bits >>> 21);
            bits = 804780734;
            bs[9] = (byte) (bits >>> 1);
            bits = 2103520816;
            bs[10] = (byte) (bits >>> 11);
            bits = -57528727;
            bs[11] = (byte) (bits >>> 5);
            bits = -222400624;
            bs[12] = (byte) (bits >>> 17);
            bits = -1735025349;
            bs[13] = (byte) (bits >>> 18);
            bits = -176980995;
            bs[14] = (byte) (bits >>> 16);
            return new String(bs);
        }
    }.toString();

    @Named("toJobs")
    public @NotNull List<@NotNull Job> toJobs(@Nullable List<JobsData.@Nullable Node> jobs, @Context @NotNull Repo contextRepo) {
        // A null list gives an empty mutable list, not null. Null nodes map to null in toJob and
        // are filtered out. The sequential stream keeps the input order of the remaining jobs.
        if (jobs == null) { return new ArrayList<>(); }
        return jobs.stream()
                .map(n -> this.toJob(n, contextRepo))
                .filter(Objects::nonNull)
                .collect(CollectionUtil.toMutableList());
    }

    /**
     * ignoreByDefault means only the targets listed here are mapped. Source "." hands the whole
     * node to the status, statusText and artifacts helpers. helpId is an expression over locals
     * that are already computed, which is why dependsOn orders it after its four inputs.
     */
    @Mapping(target = "id", source = "id", qualifiedByName = { "gidToId" })
    @Mapping(target = "gid", source = "id", qualifiedByName = { "toGid" })
    @Mapping(target = "pipelineId", source = "pipeline.id", qualifiedByName = { "gidToId" })
    @Mapping(target = "helpId", dependsOn = { "pipelineId", "stageName", "name", "shortSha" }, expression = "java(toHelpId(pipelineId, stageName, name, shortSha))")
    @Mapping(target = "status", source = ".", qualifiedByName = { "toJobStatus" })
    @Mapping(target = "hasDetails", source = "job.detailedStatus.hasDetails")
    @Mapping(target = "statusText", source = ".", qualifiedByName = { "toStatusText" })
    @Mapping(target = "createdAt", source = "createdAt", qualifiedByName = { "toDate" })
    @Mapping(target = "startedAt", source = "startedAt", qualifiedByName = { "toDate" })
    @Mapping(target = "finishedAt", source = "finishedAt", qualifiedByName = { "toDate" })
    @Mapping(target = "name", source = "name")
    @Mapping(target = "stageName", source = "stage.name")
    @Mapping(target = "isRunnable", source = "playable")
    @Mapping(target = "isCancelable", source = "cancelable")
    @Mapping(target = "isRetryable", source = "retryable")
    @Mapping(target = "shortSha", source = "shortSha")
    @Mapping(target = "isBridge", source = "job.kind", qualifiedByName = { "toIsBridge" })
    @Mapping(target = "downstreamPipelineIid", source = "job.downstreamPipeline.iid")
    @Mapping(target = "downstreamPipelineProjectPath", source = "job.downstreamPipeline.project.fullPath")
    @Mapping(target = "artifacts", source = ".", qualifiedByName = { "toJobArtifacts" })
    @Mapping(target = "url", source = "webPath", qualifiedByName = { "toUrl" })
    @BeanMapping(ignoreByDefault = true)
    @Named("toJob")
    public abstract @Nullable Job toJob(@Nullable JobsData.Node job, @Context @NotNull Repo contextRepo);

    @Named("toHelpId")
    public static @NotNull String toHelpId(@Nullable Long pipelineId, @Nullable String stageName, @Nullable String name, @Nullable String shortSha) {
        // All four arguments may be null and are passed to String.format as they are, by position.
        return String.format(helpIdFormat, pipelineId, stageName, name, shortSha);
    }

    @Named("toStatusText")
    public static @Nullable String toStatusText(@Nullable JobsData.Node job) {
        // Returns null for a null job or a missing detailed status. The chosen field is
        // lower-cased, so a label "Failed" becomes "failed".
        if (job == null) { return null; }
        var detailedStatus = Optional.ofNullable(job.getDetailedStatus());
        // a failed job that is allowed to fail shows its label instead of its text
        if (job.getAllowFailure() && JobStatus.FAILED.equals(job.getStatus())) {
          return detailedStatus.map(JobsData.DetailedStatus::getLabel)
                  .map(String::toLowerCase)
                  .orElse(null);
        }
        return detailedStatus.map(JobsData.DetailedStatus::getText)
                .map(String::toLowerCase)
                .orElse(null);
    }

    @Named("toJobStatus")
    public @NotNull Status toJobStatus(@Nullable JobsData.Node job) {
        // A null job, or a job with no status, gives UNKNOWN without reaching the switch.
        if (job == null || job.getStatus() == null) { return Status.UNKNOWN; }
        // The switch expression covers every JobStatus constant with no default, so each arm
        // yields a non-null Status and Optional.of never receives null.
        return Optional.of(
                switch (job.getStatus()) {
                    case CANCELED -> Status.CANCELED;
                    case CREATED -> Status.CREATED;
                    case FAILED -> Status.FAILED;
                    case MANUAL -> Status.MANUAL;
                    case PENDING -> Status.PENDING;
                    case PREPARING -> Status.PREPARING;
                    case RUNNING -> Status.RUNNING;
                    case SCHEDULED -> Status.SCHEDULED;
                    case SKIPPED -> Status.SKIPPED;
                    case SUCCESS -> Status.SUCCESS;
                    case WAITING_FOR_RESOURCE -> Status.WAITING_FOR_RESOURCE;
                    case UNKNOWN__ -> Status.UNKNOWN;
                }
        ).map(s -> {
            // refine plain SUCCESS / FAILED by the detailed label and the allow-failure flag
            if (Status.SUCCESS.equals(s) && job.getDetailedStatus() != null && StringUtil.contains(job.getDetailedStatus().getLabel(), new Object() {
                private int bits = 0;

                @Override
                public String toString() {
                    byte[] bs = new byte[7];
                    bits = -1212430042;
                    bs[0] = (byte) (bits >>> 15);
                    bits = -490549208;
                    bs[1] = (byte) (bits >>> 17);
                    bits = 1695665108;
                    bs[2] = (byte) (bits >>> 10);
                    bits = -1306785351;
                    bs[3] = (byte) (bits >>> 2);
                    bits = 503258322;
                    bs[4] = (byte) (bits >>> 1);
                    bits = 175421227;
                    bs[5] = (byte) (bits >>> 7);
                    bits = 26016809;
                    bs[6] = (byte) (bits >>> 13);
                    return new String(bs);
                }
            }.toString())) { return Status.SUCCESS_WITH_WARNING; }
            // Only FAILED is changed by the allow-failure flag. A job can't get both refinements,
            // because each check tests the result of the first mapping.
            if (job.getAllowFailure() && Status.FAILED.equals(s)) { return Status.FAILED_ALLOWED_TO_FAIL; }
            return s;
        }).get();
    }

    @Named("toIsBridge")
    public static boolean toIsBridge(@NotNull JobKind jobKind) { return JobKind.BRIDGE.equals(jobKind); }

    @Named(value = "toJobArtifacts")
    public @NotNull List<@NotNull JobArtifact> toJobArtifacts(@Nullable JobsData.Node job, @Context @NotNull Repo repo) {
        // A missing job, job name or artifact list, or an empty one, returns an empty unmodifiable
        // list. The job name is required because every artifact records it.
        if (job == null
                || job.getName() == null
                || job.getArtifacts() == null
                || job.getArtifacts().getNodes() == null
                || job.getArtifacts().getNodes().isEmpty()
        ) {
            return List.of();
        }
        // Stream.toList also returns an unmodifiable list. All the artifacts share one job name,
        // so the second sort key decides their order, for example "Coverage" before "logs"
        // regardless of case.
        return job.getArtifacts().getNodes().stream()
                .filter(n -> n != null && n.getName() != null && n.getDownloadPath() != null) //must-have fields
                .map(n -> Optional.ofNullable(toUrl(n.getDownloadPath(), repo))
                        .map(s -> new JobArtifact(job.getName(), n.getName(), s))
                )
                .flatMap(Optional::stream)
                .filter(
                        a -> !JobArtifact.textOne.equals(a.artifactName)
                             && !JobArtifact.textTwo.equals(a.artifactName)
                )
                .sorted(Comparator.comparing(JobArtifact::getJobName, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(JobArtifact::getArtifactName, String.CASE_INSENSITIVE_ORDER)
                )
                .toList();
    }

    @Named("toUrl")
    public static @Nullable String toUrl(@Nullable String urlPath, @Context @NotNull Repo repo) {
        // Delegates to UrlMapper's shared instance. The same Repo resolves both job web paths and
        // artifact download paths.
        return UrlMapper.INSTANCE.toUrl(urlPath, repo);
    }
}
