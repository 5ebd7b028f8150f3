package guru.ide.gitlab.api.mapper;

import guru.ide.BasePipeline;
import guru.ide.CollectionUtil;
import guru.ide.ExtendedPipeline;
import guru.ide.JobsData;
import guru.ide.PipelineFgm;
import guru.ide.PipelineStatusType;
import guru.ide.Stage;
import guru.ide.StagesFgm;
import guru.ide.Status;
import guru.ide.User;
import guru.ide.gitlab.dto.Repo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.gitlab4j.api.models.Pipeline;
import org.gitlab4j.api.models.PipelineStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mapstruct.factory.Mappers;

/**
 * Maps the pipelines of the REST list (gitlab4j) and of the GraphQL queries (PipelineFgm) to the
 * plug-in's pipelines. Written by hand, like JobMapperImpl: stages and jobs go through JobMapper.
 * Both kinds of pipeline get the same helpId and url for the same pipeline, its web page, so a tab
 * opened from the list is found again by the details.
 */
public class PipelineMapper {

    public static final PipelineMapper INSTANCE = new PipelineMapper();

    private final IdMapper idMapper = IdMapper.INSTANCE;
    private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );
    private final JobMapper jobMapper = new JobMapperImpl();

    /**
     * repo becomes the pipeline's repo; the url is made on contextRepo's server.
     */
    public @NotNull BasePipeline map(@NotNull Pipeline pipeline, @NotNull Repo repo, @NotNull Repo contextRepo) {
        long id = pipeline.getId();
        String iid = Objects.toString( pipeline.getIid(), null );
        String url = toUrl( id, contextRepo );

        return new BasePipeline( id, iid, url, pipeline.getRef(), pipeline.getSha(), map( pipeline.getStatus() ), url, repo );
    }

    /**
     * By name; null and a status the plug-in does not know give UNKNOWN.
     */
    public @NotNull Status map(@Nullable PipelineStatus status) {
        return status == null ? Status.UNKNOWN : Status.safeValueOf( status.name() );
    }

    /**
     * The pipeline of GitLabGqlApi.getExtendedPipeline or getExtendedPipelines, with its stages and
     * jobs. Jobs count as loaded unless some stage came without any (the queries ask for no jobs
     * when told to skip them).
     */
    public @NotNull ExtendedPipeline map(@NotNull PipelineFgm pipeline, @NotNull Repo repo) {
        Long id = idMapper.gidToId( pipeline.getId() );
        long pipelineId = id == null ? 0L : id;
        String url = toUrl( pipelineId, repo );
        PipelineFgm.Commit commit = pipeline.getCommit();
        List<Stage> stages = toStages( pipeline.getStages(), repo );
        boolean isJobsIncluded = stages.stream().noneMatch( stage -> stage.jobs.isEmpty() );

        return new ExtendedPipeline(
                pipelineId,
                pipeline.getIid(),
                IdMapper.toGid( pipeline.getId() ),
                url,
                map( pipeline.getStatus() ),
                pipeline.getDetailedStatus().getText(),
                pipeline.getCancelable(),
                pipeline.getRetryable(),
                pipeline.getComplete(),
                pipeline.getDuration(),
                dateMapper.toDate( pipeline.getFinishedAt() ),
                commit == null ? null : commit.getMessage(),
                commit == null ? null : toUser( commit.getAuthor() ),
                commit == null ? null : commit.getShortId(),
                commit == null ? null : commit.getSha(),
                pipeline.getRef(),
                pipeline.getRefPath(),
                toUser( pipeline.getUser() ),
                url,
                stages,
                isJobsIncluded,
                pipeline.getUpstream() == null ? null : pipeline.getUpstream().getIid(),
                repo
        );
    }

    /**
     * By name; UNKNOWN__ gives UNKNOWN.
     */
    public @NotNull Status map(@NotNull PipelineStatusType status) {
        return Status.safeValueOf( status.getRawValue() );
    }

    /**
     * Null stages give an empty list, and null stage nodes are left out.
     */
    public @NotNull List<@NotNull Stage> toStages(@Nullable PipelineFgm.Stages stages, @NotNull Repo repo) {
        if ( stages == null || stages.getStagesFgm().getNodes() == null ) {
            return new ArrayList<>();
        }
        return stages.getStagesFgm().getNodes().stream()
                .filter( Objects::nonNull )
                .map( node -> toStage( node, repo ) )
                .collect( CollectionUtil.toMutableList() );
    }

    /**
     * The stage's status is a lower-case text ("success"); one the plug-in does not know gives
     * UNKNOWN. Its status text is the detailed status's label.
     */
    public @NotNull Stage toStage(@NotNull StagesFgm.Node node, @NotNull Repo repo) {
        Status status = node.getStatus() == null ? Status.UNKNOWN : Status.safeValueOf( node.getStatus() );
        String statusText = node.getDetailedStatus() == null ? null : node.getDetailedStatus().getLabel();
        List<JobsData.Node> jobs = Optional.ofNullable( node.getJobs() )
                .map( StagesFgm.Jobs::getJobsFgm )
                .map( JobsData::getNodes )
                .orElse( null );

        return new Stage( node.getId(), node.getName(), status, statusText, jobMapper.toJobs( jobs, repo ) );
    }

    private static @Nullable User toUser(@Nullable PipelineFgm.User user) {
        return user == null ? null : new User( user.getUsername(), user.getPublicEmail(), user.getAvatarUrl() );
    }

    private static @Nullable User toUser(@Nullable PipelineFgm.Author author) {
        return author == null ? null : new User( author.getUsername(), author.getPublicEmail(), author.getAvatarUrl() );
    }

    /**
     * The pipeline's web page.
     */
    private static @NotNull String toUrl(long pipelineId, @NotNull Repo repo) {
        return repo.getProjectPipelinesUrl() + "/" + pipelineId;
    }
}
